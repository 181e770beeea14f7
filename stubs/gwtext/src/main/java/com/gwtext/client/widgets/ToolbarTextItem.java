/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.Label;

/** Text in a toolbar. */
public class ToolbarTextItem extends ToolbarItem {
	public ToolbarTextItem(String text) {
		super(new Label(text));
	}

	public void setText(String text) {
		((Label) getWidget()).setText(text);
	}

	public String getText() {
		return ((Label) getWidget()).getText();
	}
}
