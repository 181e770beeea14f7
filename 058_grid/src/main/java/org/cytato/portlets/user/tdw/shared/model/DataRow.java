package org.cytato.portlets.user.tdw.shared.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A row of a table: its cells by column id.
 */
public class DataRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> cells = new HashMap<String, String>();

	public Object get(ColumnKey key) {
		return cells.get(key.getId());
	}

	public void set(ColumnKey key, String value) {
		cells.put(key.getId(), value);
	}
}
