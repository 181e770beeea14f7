package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;

/**
 * A key of a key family: its id and value type.
 */
public class TSKey implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected TSValueType type;

	protected TSKey() {
	}

	public TSKey(String id, TSValueType type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public TSValueType getType() {
		return type;
	}
}
