/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.widgets.form.Field;

/** Edits the cells of a column with a field. */
public class GridEditor extends com.gwtext.client.core.JsObject {
	private final Field field;

	public GridEditor(Field field) {
		this.field = field;
	}

	public Field getField() {
		return field;
	}

	/** Whether an edit that leaves the value as it was is dropped (set as ignoreNoChange on the JS object). */
	boolean ignoreNoChange() {
		return jsObj != null && flag(jsObj);
	}

	private static native boolean flag(com.google.gwt.core.client.JavaScriptObject o)/*-{
		return !!o.ignoreNoChange;
	}-*/;
}
