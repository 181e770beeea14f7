/*
 * Asynchronous twin of ServiceI, obtained on the client through GWT.create. Each method takes the
 * same arguments plus a callback that receives the result or the thrown exception, so its
 * signatures must stay in step with ServiceI for the GWT RPC proxy to be built.
 */
package org.cytato.portlets.user.tsvisualizer.client.remote;

import java.util.List;

import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldDescr;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.charts.support.types.GraphGroups;
import org.cytato.portlets.user.tsvisualizer.shared.model.AtomicNode;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface ServiceIAsync {

	public void getGraphForTS(int maxDimension, String table, String xDimension, String yDimension, String groupDimension, String speciesColumn,
			String[] filters, String[] areas, AsyncCallback<GraphGroups> callback);

	public void getTSTable(AsyncCallback<TableDescr> callback);

	public void getDistinctValuesFor(TableDescr table, FieldDescr field, AsyncCallback<List<String>> callback);

	public void getFakeValues(PagingLoadConfig conf, AsyncCallback<PagingLoadResult<AtomicNode>> callback);
}
