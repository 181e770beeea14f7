package org.cytato.portlets.user.timeseries.client.datagrid.source;

/**
 * 
 * This type allow to change the DataGrid data source type 
 *
 */
public enum DataSourceType {
	/**
	 * DataGrid from CSV
	 */
	CSV,
	/**
	 * DataGrid from Curation cell
	 */
	CURATION,
	/**
	 * DataGrid from TimeSeries
	 */
	TIMESERIES
}
