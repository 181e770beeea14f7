/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

/** A framed group of fields with a title. */
public class FieldSet extends FormPanel {
	public FieldSet() {
		this(null);
	}

	public FieldSet(String title) {
		setTitle(title);
		addStyleName("x-fieldset");
		setBorder(true);
		setPaddings(4);
	}

	public void setCheckboxToggle(boolean toggle) {
	}
}
