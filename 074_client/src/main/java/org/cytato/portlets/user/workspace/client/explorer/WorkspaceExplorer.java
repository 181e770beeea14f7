/*
 * Assembles the workspace explorer from a tree, a folder list and a detail panel, all built on one
 * shared GWTWorkspace. The constructor first wires event sources to listeners. Tree selections
 * reach the folder list, selection keeper, details and address bar, and folder grid selections
 * reach details and the address bar. Row double-clicks reach the folder list, tree and keeper.
 * Workspace events reach the folder list, status bar and a selection fix object, which holds the
 * tree, folder list and details as its listeners. The widgets are then placed in a border layout.
 */
package org.cytato.portlets.user.workspace.client.explorer;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.dd.DropTargetConfig;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.tree.MultiSelectionModel;

import org.cytato.portlets.user.workspace.client.WorkspaceTreeSelectionFix;
import org.cytato.portlets.user.workspace.client.details.WorkspaceItemDetailPanel;
import org.cytato.portlets.user.workspace.client.folder.FolderListView;
import org.cytato.portlets.user.workspace.client.folder.events.FolderContextMenu;
import org.cytato.portlets.user.workspace.client.folder.events.FolderDragAnDropManager;
import org.cytato.portlets.user.workspace.client.folder.events.FolderItemSelection;
import org.cytato.portlets.user.workspace.client.folder.events.FolderWorkspaceItemDoubleClick;
import org.cytato.portlets.user.workspace.client.tree.WorkspaceTreePanel;
import org.cytato.portlets.user.workspace.client.tree.events.TreeWorkspaceItemSelectionSource;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.events.WorkspaceSelectionKeeper;

/**
 * 
 * The workspace client explorer.
 *
 */
public class WorkspaceExplorer extends Panel {

	/**
	 * The single workspace model shared by every child widget built in the constructor;
	 * getWorkspace returns this same instance.
	 */
	protected GWTWorkspace workspace = new GWTWorkspace();

	protected WorkspaceTreePanel tree;

	protected FolderListView folderExplorer;

	protected WorkspaceItemDetailPanel details;

	/**
	 * Gets the workspace.
	 *
	 * @return the workspace
	 */
	public GWTWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Instantiates a new workspace explorer.
	 */
	public WorkspaceExplorer() {
		Log.trace("Initializing WorkspaceExporer");
		setBorder(false);
		setLayout(new FitLayout());
		setId("gwt-debug-EXPLORER");

		tree = new WorkspaceTreePanel(workspace);
		folderExplorer = new FolderListView(workspace);
		details = new WorkspaceItemDetailPanel(workspace);
		workspace.addListener(folderExplorer);

		// The keeper receives tree selections and folder double-clicks, so it hears navigation
		// from both views.
		WorkspaceSelectionKeeper bss = new WorkspaceSelectionKeeper();

		tree.setup();
		new FolderContextMenu(workspace, folderExplorer);

		TreeWorkspaceItemSelectionSource treeSource = new TreeWorkspaceItemSelectionSource();
		treeSource.addListener(folderExplorer);
		treeSource.addListener(bss);

		// The tree's selection model feeds treeSource, which passes tree selections on to its
		// listeners.
		MultiSelectionModel treeMsm = new MultiSelectionModel();
		treeMsm.addSelectionModelListener(treeSource);
		tree.setSelectionModel(treeMsm);

		// Listens to the folder grid's selection model and forwards selections to details and,
		// once added below, to the address bar.
		FolderItemSelection folderSource = new FolderItemSelection();
		folderExplorer.getSelectionModel().addListener(folderSource);
		folderSource.addListener(details);

		// Double-clicking a grid row notifies the folder list, the tree and the keeper.
		FolderWorkspaceItemDoubleClick folderDoubleClick = new FolderWorkspaceItemDoubleClick();
		folderExplorer.addGridRowListener(folderDoubleClick);
		folderDoubleClick.addListener(folderExplorer);
		folderDoubleClick.addListener(tree);
		folderDoubleClick.addListener(bss);

		// Drops are accepted from drag sources in the workspaceDDGroup group.
		DropTargetConfig cfg = new DropTargetConfig();
		cfg.setdDdGroup("workspaceDDGroup");
		new FolderDragAnDropManager(workspace, folderExplorer, cfg);

		treeSource.addListener(details);

		// Registered as a workspace listener below, with the tree, folder list and details as its
		// own listeners.
		WorkspaceTreeSelectionFix fix = new WorkspaceTreeSelectionFix();
		fix.addListener(tree);
		fix.addListener(folderExplorer);
		fix.addListener(details);

		workspace.addListener(fix);

		// *************** PANNELLI ************************
		Panel centerPanel = null;
		Panel southPanel = null;
		Panel westPanel = null;

		// MAIN (BORDER) PANEL
		Panel borderPanel = new Panel();
		borderPanel.setId("gwt-debug-BORDER PANEL");
		borderPanel.setWidth("100%");
		borderPanel.setHeight("100%");
		borderPanel.setLayout(new BorderLayout());

		// Fixed at 27 pixels in the north region and updated by both tree and folder selections.
		WorkspaceAddressBar addressBar = new WorkspaceAddressBar();
		addressBar.setHeight(27);
		treeSource.addListener(addressBar);
		folderSource.addListener(addressBar);
		BorderLayoutData topData = new BorderLayoutData(RegionPosition.NORTH);
		borderPanel.add(addressBar, topData);

		// SOUTH PANEL
		southPanel = new Panel();
		southPanel.setId("gwt-debug- SOUTH PANEL");
		southPanel.add(details);
		southPanel.setHeight(145);
		southPanel.setCollapsible(true);
		southPanel.setTitle("Details");

		// The split bar lets the user resize the details region only between 145 and 155 pixels.
		BorderLayoutData southData = new BorderLayoutData(RegionPosition.SOUTH);
		southData.setMinSize(145);
		southData.setMaxSize(155);
		southData.setMargins(new Margins(0, 0, 0, 0));
		southData.setSplit(true);

		borderPanel.add(southPanel, southData);

		// Shown as the border panel's bottom toolbar and driven by workspace events.
		WorkspaceStatusBar statusBar = new WorkspaceStatusBar();
		workspace.addListener(statusBar);
		borderPanel.setBottomToolbar(statusBar);

		// WEST PANEL
		westPanel = new Panel();
		westPanel.setLayout(new FitLayout());
		westPanel.setTitle("Workspace");
		westPanel.setCollapsible(true);
		westPanel.setWidth(200);
		westPanel.setId("gwt-debug- WEST PANEL");
		westPanel.add(tree);

		// West region for the tree: 200 pixels wide at start, resizable between 175 and 400, with
		// a 5-pixel right margin.
		BorderLayoutData westData = new BorderLayoutData(RegionPosition.WEST);
		westData.setSplit(true);
		westData.setMinSize(175);
		westData.setMaxSize(400);
		westData.setMargins(new Margins(0, 5, 0, 0));

		borderPanel.add(westPanel, westData);

		// CENTER PANEL
		centerPanel = new Panel();
		centerPanel.setLayout(new FitLayout());
		centerPanel.setWidth("100%");
		centerPanel.setHeight("100%");
		centerPanel.setId("gwt-debug- CENTER PANEL");
		centerPanel.add(folderExplorer);

		// The folder list fills whatever space the other regions leave.
		BorderLayoutData centerData = new BorderLayoutData(RegionPosition.CENTER);
		borderPanel.add(centerPanel, centerData);

		add(borderPanel);
	}
}
