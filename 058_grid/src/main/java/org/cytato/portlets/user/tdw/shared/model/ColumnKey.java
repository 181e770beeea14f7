package org.cytato.portlets.user.tdw.shared.model;

import java.io.Serializable;

/**
 * A column of a table: its id, the key of its cells in a DataRow, and its label.
 */
public class ColumnKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String label;

	public ColumnKey() {
	}

	public ColumnKey(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
