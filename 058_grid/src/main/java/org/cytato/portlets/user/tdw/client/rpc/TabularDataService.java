/*
 * Declares the two remote calls of the grid, served at "tdwservice" relative to the module base
 * URL: a table's columns, then a page of its rows, each named by factory id and table id.
 */
package org.cytato.portlets.user.tdw.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;

import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;

@RemoteServiceRelativePath("tdwservice")
public interface TabularDataService extends RemoteService {

	ArrayList<ColumnKey> getColumns(String factoryId, String tableId) throws Exception;

	ArrayList<DataRow> getRows(String factoryId, String tableId, int offset, int limit) throws Exception;
}
