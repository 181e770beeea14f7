/*
 * Adapts the data grid to CSV data through one lazily created shared instance. That instance
 * reports type CSV, names the CSVServlet address under the module base URL and reports the store
 * as disabled. Each data request goes to a portlet-wide RPC service: column configurations to the
 * CSV service, the filtering condition to the time series service and the code list to the
 * curation service.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.source;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;

public class CSVDataSource implements DataGridDataSource {

	/**
	 * Singleton
	 */
	protected static CSVDataSource instance;

	/**
	 * Builds the instance on the first call and hands back that same object on every later one.
	 */
	public static CSVDataSource getInstance() {
		if (instance == null)
			instance = new CSVDataSource();
		return instance;
	}

	@Override
	public DataSourceType getDataSourceType() {
		return DataSourceType.CSV;
	}

	@Override
	public void getDataGridColumnConfigurations(
			AsyncCallback<ArrayList<TSColumnConfig>> callback) {
		Log.trace("Loading csv ColumnConfigurations");
		TimeSeriesPortlet.csvService.getCSVColumnConfigurations(callback);
	}

	@Override
	public String getDataSourceUrl() {
		return GWT.getModuleBaseURL() + "CSVServlet";
	}

	@Override
	public boolean isStoreEnabled() {
		return false;
	}

	@Override
	public void getFilteringCondition(
			AsyncCallback<TSFilteringCondition> callback) {
		TimeSeriesPortlet.tsService.getFilteringCondition(callback);
	}

	@Override
	public void listDimension(AsyncCallback<ArrayList<CodeList>> callback) {
		TimeSeriesPortlet.curationService.listCodeList(callback);
	}

}
