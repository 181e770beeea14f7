/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

public class BooleanFieldDef extends FieldDef {
	public BooleanFieldDef(String name) {
		super(name);
	}

	public BooleanFieldDef(String name, String mapping) {
		super(name, mapping);
	}

	protected Object convert(Object v) {
		if (v == null || v instanceof Boolean) return v;
		String s = v.toString();
		return "true".equalsIgnoreCase(s) || "1".equals(s) || "yes".equalsIgnoreCase(s);
	}
}
