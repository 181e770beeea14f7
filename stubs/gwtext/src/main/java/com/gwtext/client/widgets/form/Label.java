/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.BoxComponent;

/** Text in a form. */
public class Label extends BoxComponent {
	public Label() {
		this("");
	}

	public Label(String text) {
		super(new HTML());
		setText(text);
	}

	public void setText(String text) {
		((HTML) getWidget()).setText(text);
	}

	public String getText() {
		return ((HTML) getWidget()).getText();
	}

	public void setHtml(String html) {
		((HTML) getWidget()).setHTML(html);
	}
}
