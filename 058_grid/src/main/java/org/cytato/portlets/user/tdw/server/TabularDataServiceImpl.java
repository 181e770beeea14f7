/*
 * Answers the grid's RPC calls by looking up the named factory in the registry. It opens a new
 * DataSource for the table on every call and copies its result into an ArrayList to match the RPC
 * return type.
 */
package org.cytato.portlets.user.tdw.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;

import org.cytato.portlets.user.tdw.client.rpc.TabularDataService;
import org.cytato.portlets.user.tdw.server.datasource.DataSourceFactory;
import org.cytato.portlets.user.tdw.server.datasource.DataSourceFactoryRegistry;
import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;

/**
 * Reads tables through the factories of the DataSourceFactoryRegistry.
 */
public class TabularDataServiceImpl extends RemoteServiceServlet implements TabularDataService {

	private static final long serialVersionUID = 1L;

	/**
	 * An unknown id throws an Exception naming it, which the client receives in onFailure instead
	 * of a null result.
	 */
	private DataSourceFactory factory(String factoryId) throws Exception {
		DataSourceFactory factory = DataSourceFactoryRegistry.getInstance().get(factoryId);
		if (factory == null)
			throw new Exception("No data source factory " + factoryId);
		return factory;
	}

	@Override
	public ArrayList<ColumnKey> getColumns(String factoryId, String tableId) throws Exception {
		return new ArrayList<ColumnKey>(factory(factoryId).createDataSource(tableId).getColumns());
	}

	@Override
	public ArrayList<DataRow> getRows(String factoryId, String tableId, int offset, int limit) throws Exception {
		return new ArrayList<DataRow>(factory(factoryId).createDataSource(tableId).getRows(offset, limit));
	}
}
