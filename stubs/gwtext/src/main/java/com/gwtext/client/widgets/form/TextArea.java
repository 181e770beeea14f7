/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

/** A text field of several lines. */
public class TextArea extends TextField {
	public TextArea() {
		this(null, null);
	}

	public TextArea(String fieldLabel) {
		this(fieldLabel, null);
	}

	public TextArea(String fieldLabel, String name) {
		super(new com.google.gwt.user.client.ui.TextArea(), fieldLabel, name);
	}

	public void setPreventScrollbars(boolean prevent) {
	}
}
