/*
 * Client-side counterpart of TabularDataService as GWT RPC requires: the same calls, with the
 * result or failure delivered to the AsyncCallback instead of being returned.
 */
package org.cytato.portlets.user.tdw.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;

public interface TabularDataServiceAsync {

	void getColumns(String factoryId, String tableId, AsyncCallback<ArrayList<ColumnKey>> callback);

	void getRows(String factoryId, String tableId, int offset, int limit, AsyncCallback<ArrayList<DataRow>> callback);
}
