/*
 * Supplies the data grid with the curation view of the data. Column configurations and the
 * dimension list both come from the curation service, and the filtering condition comes from the
 * time-series service; each result goes straight to the caller's callback. A single instance is
 * created lazily by getInstance. Unlike the CSV and time-series sources shown here, it points at
 * CurationServlet and its isStoreEnabled returns true.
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
 * The Class CurationDataSource.
 */
public class CurationDataSource implements DataGridDataSource {

	protected static CurationDataSource instance;

	/**
	 * Lazily creates the shared instance on first use, and every later call returns the same
	 * object.
	 */
	public static CurationDataSource getInstance() {
		if (instance == null) {
			instance = new CurationDataSource();
		}
		return instance;
	}

	public DataSourceType getDataSourceType() {
		return DataSourceType.CURATION;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#getDataGridColumnConfigurations(com.google.gwt.user.client.rpc.AsyncCallback)
	 */
	@Override
	public void getDataGridColumnConfigurations(
			AsyncCallback<ArrayList<TSColumnConfig>> callback) {
		Log.trace("Loading curation ColumnConfigurations");
		// The trace line before this call only logs, and the column list is delivered later
		// through the callback.
		CodeListManagementPortlet.curationService.getCurationColumnConfigurations(callback);
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#getDataSourceUrl()
	 */
	@Override
	public String getDataSourceUrl() {
		return GWT.getModuleBaseURL() +  "CurationServlet";
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource#isStoreEnabled()
	 */
	@Override
	public boolean isStoreEnabled() {
		return true;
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
		// This is the same curation dimension call the other sources make, and the list arrives
		// asynchronously.
		CodeListManagementPortlet.curationService.listCurationDimension(callback);
		
	}
}
