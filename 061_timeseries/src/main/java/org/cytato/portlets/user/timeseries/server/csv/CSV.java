/*
 * Holds one CSV known to the portlet: its id, its row count, the import service call it came from
 * and, once read, its column configurations.
 */
package org.cytato.portlets.user.timeseries.server.csv;

import java.util.ArrayList;

import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;

/**
 * The open CSV: its id, its number of rows, the client of its import and its column configurations once read.
 */
public class CSV {

	protected String id;
	protected long length;
	protected ImporterServiceCall serviceCall;
	protected ArrayList<TSColumnConfig> columnConfigs;

	public CSV(String id, long length, ImporterServiceCall serviceCall) {
		this.id = id;
		this.length = length;
		this.serviceCall = serviceCall;
	}

	public String getId() {
		return id;
	}

	public long getLength() {
		return length;
	}

	public ImporterServiceCall getServiceCall() {
		return serviceCall;
	}

	public ArrayList<TSColumnConfig> getColumnConfigs() {
		return columnConfigs;
	}

	public void setColumnConfigs(ArrayList<TSColumnConfig> columnConfigs) {
		this.columnConfigs = columnConfigs;
	}

	/**
	 * The list starts null and only setColumnConfigs fills it, so that setter must run before this
	 * one adds to it.
	 */
	public void addColumnConfigs(TSColumnConfig columnConfig) {
		columnConfigs.add(columnConfig);
	}
}
