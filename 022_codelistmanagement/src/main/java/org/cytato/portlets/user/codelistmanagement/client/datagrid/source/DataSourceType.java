/*
 * Names the three kinds of data source the data grid can read from.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.source;

/**
 * The Enum DataSourceType.
 */
public enum DataSourceType {
	CSV,
	CURATION,
	TIMESERIES;
}
