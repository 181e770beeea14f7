/*
 * Supplies the data grid with the time-series view of the data. Column configurations come from
 * the time-series service's code list column call, the filtering condition from the same service
 * and the dimension list from the curation service. Each request only forwards the caller's
 * callback, so results arrive asynchronously. A single lazily created instance is shared through
 * getInstance, the grid's rows are served from TSServlet under the module base URL, and
 * isStoreEnabled reports false.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.source;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSKeyFamily;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.TSFilteringCondition;

public class TimeSeriesDataSource implements DataGridDataSource {

	protected static TimeSeriesDataSource instance;

	/**
	 * Creates the instance on the first call, and later calls return the same one.
	 */
	public static TimeSeriesDataSource getInstance() {
		if (instance == null) {
			instance = new TimeSeriesDataSource();
		}
		return instance;
	}

	public DataSourceType getDataSourceType() {
		return DataSourceType.TIMESERIES;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#getDataGridColumnConfigurations(com.google.gwt.user.client.rpc.AsyncCallback)
	 */
	@Override
	public void getDataGridColumnConfigurations(
			AsyncCallback<ArrayList<TSColumnConfig>> callback) {
		Log.trace("Loading timeseries ColumnConfigurations");
		// Unlike the other sources, the columns come from getCodeListColumns rather than a
		// source-specific column configuration call.
		CodeListManagementPortlet.tsService.getCodeListColumns(callback);
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#getDataSourceUrl()
	 */
	@Override
	public String getDataSourceUrl() {
		// The servlet name is appended to GWT's module base URL, so it keeps working wherever the
		// module is served.
		return GWT.getModuleBaseURL() + "TSServlet";
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#isStoreEnabled()
	 */
	@Override
	public boolean isStoreEnabled() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#getFilteringCondition(com.google.gwt.user.client.rpc.AsyncCallback)
	 */
	@Override
	public void getFilteringCondition(
			AsyncCallback<TSFilteringCondition> callback) {
		CodeListManagementPortlet.tsService.getFilteringCondition(callback);
		
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#listDimension(com.google.gwt.user.client.rpc.AsyncCallback)
	 */
	@Override
	public void listDimension(
			AsyncCallback<ArrayList<TSKeyFamily>> callback) {
		CodeListManagementPortlet.curationService.listCurationDimension(callback);
		
	}
}
