package org.cytato.portlets.user.codelistmanagement.client.datagrid.source;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSKeyFamily;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.TSFilteringCondition;

/**
 * The Interface DataGridDataSource.
 */
public interface DataGridDataSource {

	/**
	 * Gets the data source type.
	 *
	 * @return the data source type
	 */
	DataSourceType getDataSourceType();

	/**
	 * Gets the data grid column configurations.
	 *
	 * @param asyncCallback the async callback
	 */
	void getDataGridColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> asyncCallback);

	/**
	 * Gets the data source url.
	 *
	 * @return the data source url
	 */
	String getDataSourceUrl();

	/**
	 * Checks if is store enabled.
	 *
	 * @return true, if is store enabled
	 */
	boolean isStoreEnabled();

	/**
	 * Gets the filtering condition.
	 *
	 * @param asyncCallback the async callback
	 */
	void getFilteringCondition(AsyncCallback<TSFilteringCondition> asyncCallback);

	/**
	 * List dimension.
	 *
	 * @param asyncCallback the async callback
	 */
	void listDimension(AsyncCallback<ArrayList<TSKeyFamily>> asyncCallback);

}
