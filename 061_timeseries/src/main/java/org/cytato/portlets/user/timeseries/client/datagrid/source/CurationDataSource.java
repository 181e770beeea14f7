/*
 * Adapts the data grid to curation data through one lazily created shared instance that reports
 * type CURATION and points at the CurationServlet under the module base URL. Column configurations
 * and the code list both come from the curation service, while the filtering condition comes from
 * the time series service.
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

public class CurationDataSource implements DataGridDataSource {

	/**
	 * Singleton
	 */
	protected static CurationDataSource instance;

	public static CurationDataSource getInstance() {
		if (instance == null)
			instance = new CurationDataSource();
		return instance;
	}

	@Override
	public DataSourceType getDataSourceType() {
		return DataSourceType.CURATION;
	}

	@Override
	public void getDataGridColumnConfigurations(
			AsyncCallback<ArrayList<TSColumnConfig>> callback) {
		Log.trace("Loading curation ColumnConfigurations");
		TimeSeriesPortlet.curationService.getCurationColumnConfigurations(callback);
	}

	@Override
	public String getDataSourceUrl() {
		// The module base URL already ends with a slash, so the servlet name is appended directly.
		return GWT.getModuleBaseURL() + "CurationServlet";
	}
	

	@Override
	public boolean isStoreEnabled() {
		// The only source in this package that reports the store as enabled; CSV and time series
		// both return false.
		return true;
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
