/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

/** A store over rows held in memory, loaded at once. */
public class SimpleStore extends Store {
	public SimpleStore(String field, Object[] values) {
		this(new String[] {field}, column(values));
	}

	public SimpleStore(String[] fields, Object[][] data) {
		this(-1, defs(fields), data);
	}

	public SimpleStore(int idIndex, FieldDef[] fields, Object[][] data) {
		super(new MemoryProxy(data), new ArrayReader(idIndex, new RecordDef(fields)));
		load();
	}

	private static FieldDef[] defs(String[] names) {
		FieldDef[] fs = new FieldDef[names.length];
		for (int i = 0; i < names.length; i++)
			fs[i] = new StringFieldDef(names[i]);
		return fs;
	}

	private static Object[][] column(Object[] values) {
		Object[][] rows = new Object[values.length][];
		for (int i = 0; i < values.length; i++)
			rows[i] = new Object[] {values[i]};
		return rows;
	}
}
