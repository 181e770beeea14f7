/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

public class FloatFieldDef extends FieldDef {
	public FloatFieldDef(String name) {
		super(name);
	}

	public FloatFieldDef(String name, String mapping) {
		super(name, mapping);
	}

	protected Object convert(Object v) {
		return number(v);
	}
}
