/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A row of data: field values by name, with the changes not yet committed. */
public class Record extends com.gwtext.client.core.JsObject {
	/** The kind of change a store reports for a record. */
	public static class Operation {
		private final String op;

		Operation(String op) {
			this.op = op;
		}

		public String getOperation() {
			return op;
		}

		public String toString() {
			return op;
		}
	}

	public static final Operation EDIT = new Operation("edit"), REJECT = new Operation("reject"), COMMIT = new Operation("commit");
	private static int next;
	private final String id;
	final Map<String, Object> data = new LinkedHashMap<String, Object>();
	private final Map<String, Object> modified = new LinkedHashMap<String, Object>();
	private final RecordDef def;
	Store store;

	Record(RecordDef def, String id) {
		this.def = def;
		this.id = id != null ? id : "ext-record-" + (++next);
	}

	public String getId() {
		return id;
	}

	public Store getStore() {
		return store;
	}

	public RecordDef getRecordDef() {
		return def;
	}

	public String[] getFields() {
		return data.keySet().toArray(new String[0]);
	}

	public Object getAsObject(String field) {
		return data.get(field);
	}

	public String getAsString(String field) {
		Object v = data.get(field);
		return v == null ? null : v.toString();
	}

	public int getAsInteger(String field) {
		Double d = FieldDef.number(data.get(field));
		return d == null ? 0 : d.intValue();
	}

	public double getAsDouble(String field) {
		Double d = FieldDef.number(data.get(field));
		return d == null ? 0 : d;
	}

	public float getAsFloat(String field) {
		return (float) getAsDouble(field);
	}

	public boolean getAsBoolean(String field) {
		Object v = data.get(field);
		return v instanceof Boolean ? (Boolean) v : v != null && "true".equalsIgnoreCase(v.toString());
	}

	public Date getAsDate(String field) {
		Object v = data.get(field);
		return v instanceof Date ? (Date) v : null;
	}

	public boolean isNull(String field) {
		return data.get(field) == null;
	}

	public boolean isEmpty(String field) {
		Object v = data.get(field);
		return v == null || v.toString().length() == 0;
	}

	/** Sets a value, converted by its field definition; the store hears of the change. */
	public void set(String field, Object value) {
		// Ext's set stores the value unconverted and skips only when both values print alike, but
		// this stub converts through the field definition and compares with equals.
		FieldDef f = def == null ? null : def.getField(field);
		Object v = f == null ? value : f.convert(value);
		Object old = data.get(field);
		if (old == null ? v == null : old.equals(v)) return;
		if (!modified.containsKey(field)) modified.put(field, old);
		else if (modified.get(field) == null ? v == null : modified.get(field).equals(v)) modified.remove(field);
		data.put(field, v);
		if (store != null) store.afterEdit(this, EDIT);
	}

	public boolean isModified(String field) {
		return modified.containsKey(field);
	}

	public boolean isDirty() {
		return !modified.isEmpty();
	}

	public String[] getModifiedFields() {
		return modified.keySet().toArray(new String[0]);
	}

	public void commit() {
		modified.clear();
		if (store != null) store.afterEdit(this, COMMIT);
	}

	public void reject() {
		data.putAll(modified);
		modified.clear();
		if (store != null) store.afterEdit(this, REJECT);
	}

	public Record copy() {
		// The copy gets a fresh id here, while Ext's copy keeps this record's id.
		Record r = new Record(def, null);
		r.data.putAll(data);
		return r;
	}

	public Map<String, Object> getDataAsMap() {
		return new HashMap<String, Object>(data);
	}
}
