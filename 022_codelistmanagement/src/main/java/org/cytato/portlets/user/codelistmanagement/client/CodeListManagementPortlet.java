/*
 * Builds the whole client interface when the GWT module loads. Tree selections go to the
 * TSPortletManager singleton, which passes open, close and update events on to the info panel, the
 * data grid and the toolbar, so a choice in the tree drives what the other parts show. The three
 * RPC proxies are public static fields created once, when the class loads; other client classes,
 * such as the wizards, call the server through them.
 */
package org.cytato.portlets.user.codelistmanagement.client;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.InfoPanel;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CSVService;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CSVServiceAsync;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CurationService;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CurationServiceAsync;
import org.cytato.portlets.user.codelistmanagement.client.rpc.TSService;
import org.cytato.portlets.user.codelistmanagement.client.rpc.TSServiceAsync;
import org.cytato.portlets.user.codelistmanagement.client.toolbar.CodeListToolBar;
import org.cytato.portlets.user.codelistmanagement.client.tstree.TSTree;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;

/**
 * The Code List Management application: the toolbar on top, the tree on the left, the info panel above the
 * data grid in the centre.
 */
public class CodeListManagementPortlet implements EntryPoint {

	public static final String DIV_ID = "CodeListManagementPortlet";

	/**
	 * GWT.create builds the asynchronous proxy for each service interface, and these shared
	 * instances serve every caller in the module.
	 */
	public static CSVServiceAsync csvService = GWT.create(CSVService.class);
	public static CurationServiceAsync curationService = GWT.create(CurationService.class);
	public static TSServiceAsync tsService = GWT.create(TSService.class);

	/**
	 * Set only in onModuleLoad, so it is null before that runs.
	 */
	public static Panel mainPanel;

	public void onModuleLoad() {
		TSPortletManager manager = TSPortletManager.getInstance();
		TSTree tree = TSTree.getInstance();
		// TSTree and DataGridPanel come from getInstance and can be reached from elsewhere as the
		// same objects; InfoPanel and CodeListToolBar are created here.
		tree.addSelectionHandler(manager);

		InfoPanel infoPanel = new InfoPanel();
		manager.addOpenHandler(infoPanel);
		manager.addCloseHandler(infoPanel);
		manager.addCurationUpdateHandler(infoPanel);
		// Only the info panel also listens to time-series updates; the grid and the toolbar get
		// open, close and curation update events.
		manager.addTimeSeriesUpdateHandler(infoPanel);

		DataGridPanel dataGridPanel = DataGridPanel.getInstance();
		manager.addOpenHandler(dataGridPanel);
		manager.addCloseHandler(dataGridPanel);
		manager.addCurationUpdateHandler(dataGridPanel);

		CodeListToolBar toolBar = new CodeListToolBar(manager);
		manager.addOpenHandler(toolBar);
		manager.addCloseHandler(toolBar);
		manager.addCurationUpdateHandler(toolBar);

		Panel center = new Panel();
		center.add(infoPanel);
		center.add(dataGridPanel);

		mainPanel = new Panel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(toolBar, new BorderLayoutData(RegionPosition.NORTH));
		mainPanel.add(tree, new BorderLayoutData(RegionPosition.WEST));
		mainPanel.add(center, new BorderLayoutData(RegionPosition.CENTER));
		// Falls back to the page's root panel when no element has the id
		// CodeListManagementPortlet, so the module also runs on a plain page.
		RootPanel root = RootPanel.get(DIV_ID);
		(root != null ? root : RootPanel.get()).add(mainPanel);
	}
}
