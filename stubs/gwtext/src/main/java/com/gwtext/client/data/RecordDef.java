/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

/** The fields of a kind of record. */
public class RecordDef extends com.gwtext.client.core.JsObject {
	private final FieldDef[] fields;

	public RecordDef(FieldDef[] fields) {
		this.fields = fields;
	}

	public FieldDef[] getFields() {
		return fields;
	}

	FieldDef getField(String name) {
		for (FieldDef f : fields)
			if (f.getName().equals(name)) return f;
		return null;
	}

	public Record createRecord(Object[] values) {
		return createRecord(null, values);
	}

	/** A record whose i-th field takes values[i], converted. */
	public Record createRecord(String id, Object[] values) {
		Record r = new Record(this, id);
		for (int i = 0; i < fields.length; i++)
			r.data.put(fields[i].getName(), i < values.length ? fields[i].convert(values[i]) : null);
		return r;
	}
}
