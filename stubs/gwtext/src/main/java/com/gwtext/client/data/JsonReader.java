/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

/** Reads JSON text: the rows under the (dotted) root path, the total and the id under theirs. */
public class JsonReader extends Reader {
	private String root, totalProperty, id;

	public JsonReader(RecordDef recordDef) {
		super(recordDef);
	}

	public JsonReader(String root, RecordDef recordDef) {
		super(recordDef);
		this.root = root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public void setTotalProperty(String totalProperty) {
		this.totalProperty = totalProperty;
	}

	public void setId(String id) {
		this.id = id;
	}

	protected Record[] read(Object data) {
		// Ext reads JSON through eval, but this stub parses strictly, so text with unquoted keys
		// or single quotes throws here.
		JSONValue doc = data instanceof JSONValue ? (JSONValue) data : JSONParser.parseStrict(data.toString());
		JSONValue rowsValue = root == null ? doc : path(doc, root);
		JSONArray rows = rowsValue == null ? null : rowsValue.isArray();
		int n = rows == null ? 0 : rows.size();
		Record[] rs = new Record[n];
		FieldDef[] fs = recordDef.getFields();
		for (int i = 0; i < n; i++) {
			Object[] vs = new Object[fs.length];
			for (int f = 0; f < fs.length; f++)
				vs[f] = plain(path(rows.get(i), fs[f].getMapping()));
			Object rid = id == null ? null : plain(path(rows.get(i), id));
			rs[i] = recordDef.createRecord(rid == null ? null : new StringFieldDef("").convert(rid).toString(), vs);
		}
		Object t = totalProperty == null ? null : plain(path(doc, totalProperty));
		Double d = FieldDef.number(t);
		total = d == null ? n : d.intValue();
		return rs;
	}

	static JSONValue path(JSONValue v, String path) {
		// Paths split only on dots and walk objects, so a bracketed index such as rows[0] finds
		// nothing here, unlike Ext's accessors.
		for (String p : path.split("\\.")) {
			JSONObject o = v == null ? null : v.isObject();
			v = o == null ? null : o.get(p);
		}
		return v;
	}

	static Object plain(JSONValue v) {
		if (v == null || v.isNull() != null) return null;
		JSONString s = v.isString();
		if (s != null) return s.stringValue();
		JSONNumber n = v.isNumber();
		if (n != null) return n.doubleValue();
		JSONBoolean b = v.isBoolean();
		if (b != null) return b.booleanValue();
		return v.toString();
	}
}
