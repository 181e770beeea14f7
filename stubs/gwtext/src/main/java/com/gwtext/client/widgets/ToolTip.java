/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;

/** A tip shown when the pointer rests on an element: the browser's title tip, with the text of the HTML. */
public class ToolTip extends Tip {
	private String text;
	private Element target;

	public ToolTip() {
	}

	public ToolTip(String html) {
		setHtml(html);
	}

	public void setHtml(String html) {
		super.setHtml(html);
		text = text(html);
		if (target != null) target.setTitle(text);
	}

	public void applyTo(Element el) {
		target = el;
		if (el != null) el.setTitle(text);
	}

	public void applyTo(String id) {
		applyTo(Document.get().getElementById(id));
	}
}
