/*
 * Describes a table to open, by id, with its title and description, and is sent over GWT RPC. The
 * empty constructor is for serialization and leaves all three fields null.
 */
package org.cytato.portlets.user.occurrencemanagement.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A table to open in the data view.
 */
public class TableInfo implements IsSerializable {

	private String tableId;
	private String title;
	private String description;

	public TableInfo() {
	}

	public TableInfo(String tableId, String title, String description) {
		this.tableId = tableId;
		this.title = title;
		this.description = description;
	}

	public String getTableId() {
		return tableId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
