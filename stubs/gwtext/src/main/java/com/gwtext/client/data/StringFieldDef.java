/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

public class StringFieldDef extends FieldDef {
	public StringFieldDef(String name) {
		super(name);
	}

	public StringFieldDef(String name, String mapping) {
		super(name, mapping);
	}

	protected Object convert(Object v) {
		if (v instanceof Double && ((Double) v) == Math.floor((Double) v) && !((Double) v).isInfinite()) return String.valueOf(((Double) v).longValue());
		return v == null ? null : v.toString();
	}
}
