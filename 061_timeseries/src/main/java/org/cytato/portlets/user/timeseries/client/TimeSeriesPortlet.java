package org.cytato.portlets.user.timeseries.client;

import org.cytato.portlets.user.timeseries.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.timeseries.client.details.DetailPanel;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.rpc.CSVService;
import org.cytato.portlets.user.timeseries.client.rpc.CSVServiceAsync;
import org.cytato.portlets.user.timeseries.client.rpc.CurationService;
import org.cytato.portlets.user.timeseries.client.rpc.CurationServiceAsync;
import org.cytato.portlets.user.timeseries.client.rpc.TSService;
import org.cytato.portlets.user.timeseries.client.rpc.TSServiceAsync;
import org.cytato.portlets.user.timeseries.client.toolbar.TSToolBar;
import org.cytato.portlets.user.timeseries.client.tstree.TSTree;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * The Time Series application: the toolbars on top, the tree of CSVs, curations and time series on the left, the grid
 * of the open item on the right, the details of the selected item below them. The host page gives the service mode in the
 * script variable tsMode.
 */
public class TimeSeriesPortlet implements EntryPoint {

	public static TSServiceAsync tsService = GWT.create(TSService.class);
	public static CSVServiceAsync csvService = GWT.create(CSVService.class);
	public static CurationServiceAsync curationService = GWT.create(CurationService.class);
	public static PortletMode mode = PortletMode.TIME_SERIES;

	public void onModuleLoad() {
		String hostMode = getHostMode();
		if (hostMode != null)
			mode = PortletMode.valueOf(hostMode);
		TSPortletManager manager = TSPortletManager.getInstance();
		TSTree tree = TSTree.getInstance();
		tree.addSelectionHandler(manager);
		DetailPanel detailPanel = new DetailPanel();
		tree.addSelectionHandler(detailPanel);
		manager.addOpenHandler(detailPanel);
		manager.addRemoveHandler(detailPanel);
		manager.addTimeSeriesUpdateHandler(detailPanel);
		DataGridPanel grid = DataGridPanel.getInstance();
		manager.addOpenHandler(grid);
		manager.addCloseHandler(grid);
		manager.addCurationUpdateHandler(grid);
		manager.addTimeSeriesUpdateHandler(grid);

		HorizontalPanel body = new HorizontalPanel();
		body.add(tree);
		body.add(grid);
		VerticalPanel main = new VerticalPanel();
		main.setWidth("100%");
		main.add(new TSToolBar(manager, tree));
		main.add(body);
		main.add(detailPanel);
		RootPanel root = RootPanel.get("TimeSeriesPortlet");
		(root == null ? RootPanel.get() : root).add(main);
	}

	protected static native String getHostMode()/*-{
		return $wnd.tsMode ? $wnd.tsMode : null;
	}-*/;
}
