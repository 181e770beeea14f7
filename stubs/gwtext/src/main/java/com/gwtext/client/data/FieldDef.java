/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

/** A named field of a record; converts the values read into its type. */
public class FieldDef {
	private final String name;
	private final String mapping;

	public FieldDef(String name) {
		this(name, name);
	}

	public FieldDef(String name, String mapping) {
		this.name = name;
		this.mapping = mapping == null ? name : mapping;
	}

	public String getName() {
		return name;
	}

	public String getMapping() {
		return mapping;
	}

	protected Object convert(Object v) {
		return v;
	}

	static Double number(Object v) {
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v instanceof Boolean) return (Boolean) v ? 1d : 0d;
		if (v == null || v.toString().trim().length() == 0) return null;
		try {
			return Double.valueOf(v.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
