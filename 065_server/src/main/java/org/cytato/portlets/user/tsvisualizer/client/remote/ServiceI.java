/*
 * Synchronous RPC contract of the visualizer, served at the relative path TSChatService and
 * mirrored by ServiceIAsync for the client. The client calls getTSTable first, then passes that
 * table, or its name, to getDistinctValuesFor and getGraphForTS.
 */
package org.cytato.portlets.user.tsvisualizer.client.remote;

import java.util.List;

import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldDescr;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.charts.support.types.GraphGroups;
import org.cytato.portlets.user.tsvisualizer.shared.model.AtomicNode;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The TS Visualizer service: the table of the time series to chart, the distinct values of its fields and the charts.
 */
@RemoteServiceRelativePath("TSChatService")
public interface ServiceI extends RemoteService {

	/**
	 * The client sends the selected series values as filters and an empty areas array; the server
	 * test sends null areas.
	 */
	public GraphGroups getGraphForTS(int maxDimension, String table, String xDimension, String yDimension, String groupDimension, String speciesColumn,
			String[] filters, String[] areas) throws Exception;

	public TableDescr getTSTable();

	public List<String> getDistinctValuesFor(TableDescr table, FieldDescr field) throws Exception;

	/**
	 * The server test expects 1000 nodes in total and a page that starts at the config's offset.
	 */
	public PagingLoadResult<AtomicNode> getFakeValues(PagingLoadConfig conf);
}
