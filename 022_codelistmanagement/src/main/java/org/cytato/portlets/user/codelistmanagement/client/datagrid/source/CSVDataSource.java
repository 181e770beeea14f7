/*
 * Supplies the data grid with the CSV view of the data. Column configurations come from the CSV
 * service, the filtering condition from the time-series service and the dimension list from the
 * curation service, and each result goes straight to the caller's callback. One shared instance is
 * created lazily by getInstance and reused afterwards. The grid reads its rows from the CSVServlet
 * address under the module base URL, and isStoreEnabled reports false for this source.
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

/**
 * The Class CSVDataSource.
 */
public class CSVDataSource implements DataGridDataSource {

	protected static CSVDataSource instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CSVDataSource getInstance() {
		if (instance == null) {
			instance = new CSVDataSource();
		}
		return instance;
	}

	public DataSourceType getDataSourceType() {
		return DataSourceType.CSV;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#getDataGridColumnConfigurations(com.google.gwt.user.client.rpc.AsyncCallback)
	 */
	@Override
	public void getDataGridColumnConfigurations(
			AsyncCallback<ArrayList<TSColumnConfig>> callback) {
		Log.trace("Loading csv ColumnConfigurations");
		CodeListManagementPortlet.csvService.getCSVColumnConfigurations(callback);
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#getDataSourceUrl()
	 */
	@Override
	public String getDataSourceUrl() {
		// Resolves against GWT's module base URL, so the servlet path follows wherever the module
		// is deployed.
		return GWT.getModuleBaseURL() +  "CSVServlet";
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
		// The result arrives asynchronously through the callback, so this method returns before
		// the condition is loaded.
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
