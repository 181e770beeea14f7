package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A database table: its name, its columns and its number of rows.
 */
public class TableDescription {

	protected String name;
	protected List<TableColumn> columns;
	protected int size;

	public TableDescription(String name) {
		this(name, new ArrayList<TableColumn>());
	}

	public TableDescription(String name, List<TableColumn> columns) {
		this.name = name;
		this.columns = columns;
	}

	public String getName() {
		return name;
	}

	public List<TableColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<TableColumn> columns) {
		this.columns = columns;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		return "TableDescription [name=" + name + ", columns=" + columns + ", size=" + size + "]";
	}
}
