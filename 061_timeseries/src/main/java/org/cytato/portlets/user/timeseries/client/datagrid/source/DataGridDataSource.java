package org.cytato.portlets.user.timeseries.client.datagrid.source;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;

/**
 * 
 * This allow to change the DataGrid data source type 
 *
 */
public interface DataGridDataSource {

	/**
	 * Get the data source type
	 */
	public DataSourceType getDataSourceType();
	
	/**
	 * Get the data grid column configurations
	 * @param callback
	 */
	public void getDataGridColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback);

	/**
	 * Get the  data source url
	 */
	public String getDataSourceUrl();

	/**
	 * List the code list
	 * @param callback
	 */
	public void listDimension(AsyncCallback<ArrayList<CodeList>> callback);

	/**
	 * Gets the filtering condition
	 * @param callback
	 */
	public void getFilteringCondition(AsyncCallback<TSFilteringCondition> callback);

	/**
	 * if data source type have store enabled
	 */
	public boolean isStoreEnabled();

}
