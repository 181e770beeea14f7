package org.cytato.portlets.user.timeseries.client.datagrid.column;

import com.gwtext.client.widgets.grid.ColumnConfig;

/**
 * A column of the data grid: the id of its data and its grid column.
 */
public class DataGridColumn {

	protected String id;
	protected ColumnConfig columnConfig;

	public DataGridColumn(String id, ColumnConfig columnConfig) {
		this.id = id;
		this.columnConfig = columnConfig;
	}

	public String getId() {
		return id;
	}

	public ColumnConfig getColumnConfig() {
		return columnConfig;
	}
}
