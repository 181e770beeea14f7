/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

public class IntegerFieldDef extends FieldDef {
	public IntegerFieldDef(String name) {
		super(name);
	}

	public IntegerFieldDef(String name, String mapping) {
		super(name, mapping);
	}

	protected Object convert(Object v) {
		Double d = number(v);
		return d == null ? null : Integer.valueOf(d.intValue());
	}
}
