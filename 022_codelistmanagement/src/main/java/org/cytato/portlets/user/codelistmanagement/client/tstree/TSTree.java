/*
 * Builds the workspace tree panel: a hidden root holds one folder with three basket nodes, for
 * tabular data, code lists under curation and code lists. Each basket is filled asynchronously
 * from its server service, sorted by name, and shows a loading icon while the call is pending.
 * Selection goes through a DefaultSelectionModel whose SampleTreeListener fires SelectionEvents
 * back through this panel to handlers added with addSelectionHandler. Right clicks open the shared
 * ContextMenu for items or baskets. A toolbar search field and a field-choice menu drive a
 * TreeFilter created at render time, and TSTreeFilter decides which item nodes stay visible.
 */
package org.cytato.portlets.user.codelistmanagement.client.tstree;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Function;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.menu.CheckItem;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.CheckItemListener;
import com.gwtext.client.widgets.menu.event.CheckItemListenerAdapter;
import com.gwtext.client.widgets.tree.DefaultSelectionModel;
import com.gwtext.client.widgets.tree.TreeFilter;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.data.TSBasket;
import org.cytato.portlets.user.codelistmanagement.client.data.TSItem;
import org.cytato.portlets.user.codelistmanagement.client.data.TSTreeItem;
import org.cytato.portlets.user.codelistmanagement.client.menu.ContextMenu;

public class TSTree extends TreePanel implements HasSelectionHandlers<TSTreeItem> {

	/**
	 * CSS class put back on each basket icon when a load ends, by setNodeIconCls on both success
	 * and failure.
	 */
	protected static final String BASKET_ICON_CLASS = "tree-basket-icon";
	/**
	 * CSS class shown on a basket icon while its list is being fetched; each refresh method sets
	 * it before its server call.
	 */
	protected static final String LOADING_ICON_CLASS = "loading-icon";

	/**
	 * Lazily created shared tree returned by getInstance; the constructor stays public, so other
	 * instances can exist alongside it.
	 */
	protected static TSTree instance;

	/**
	 * Basket nodes are kept so the refresh, add and remove methods can reach their children; each
	 * carries its BasketType as user object, which the context menu and SampleTreeListener test
	 * for.
	 */
	protected TreeNode csvBasket;
	protected TreeNode curationBasket;
	protected TreeNode clBasket;

	/**
	 * Search text is read by updateFilteringCondition and, through setField, by TSTreeFilter for
	 * every node it checks.
	 */
	protected TextField searchField;
	/**
	 * Created in onRender, so it is null until the panel renders; updateFilteringCondition uses
	 * it, so filtering can only run after rendering.
	 */
	protected TreeFilter treeFilter;
	/**
	 * Holds the field choices from the Search menu and decides, per node, whether that node stays
	 * visible.
	 */
	protected TSTreeFilter tsTreeFilter;
	/**
	 * Text seen by the previous updateFilteringCondition call, used to skip refiltering when a key
	 * release left the text unchanged.
	 */
	protected String searchFieldOldValue;

	/**
	 * Creates the shared tree on the first call and returns that same object on every later call.
	 */
	public static TSTree getInstance() {
		if (instance == null)
			instance = new TSTree();
		return instance;
	}

	public TSTree() {
		setAutoScroll(true);

		setupToolBar();

		// The root is hidden by setRootVisible(false), so the CL folder appears as the top node.
		TreeNode root 		= new TreeNode("WorkspaceArea");
		root.setLeaf(false);

		TreeNode tsfolder	= new TreeNode("CL folder");
		// ALL marks the folder as a basket, so right-clicking it also opens the basket context
		// menu.
		tsfolder.setUserObject(TSBasket.BasketType.ALL);
		tsfolder.setExpanded(true);
		
		// create the csv basket
		csvBasket = new TreeNode("Tabular Data");
		csvBasket.setUserObject(TSBasket.BasketType.CSV);
		csvBasket.setExpanded(true);
		csvBasket.setLeaf(false);
		csvBasket.setIconCls(BASKET_ICON_CLASS);
		
		// The asynchronous load starts before the basket is attached or rendered; its children
		// arrive later in the callback, and setNodeIconCls skips the icon update when it finds no
		// icon element.
		refreshCSVBasket();
		
		tsfolder.appendChild(csvBasket);
		
		// create the curation basket
		curationBasket = new TreeNode("CL Under Curation");
		curationBasket.setUserObject(TSBasket.BasketType.CURATION);
		curationBasket.setExpanded(true);
		curationBasket.setLeaf(false);
		curationBasket.setIconCls(BASKET_ICON_CLASS);
		
		refreshCurationBasket();
		
		tsfolder.appendChild(curationBasket);

		// create the codeList basket
		clBasket = new TreeNode("CL");
		clBasket.setUserObject(TSBasket.BasketType.CODE_LIST);
		clBasket.setExpanded(true);
		clBasket.setLeaf(false);
		clBasket.setIconCls(BASKET_ICON_CLASS);

		refreshCLBasket();
		
		tsfolder.appendChild(clBasket);
		
		root.appendChild(tsfolder);
		
		setRootVisible(false);
		setTitle("WorkspaceArea");
		setWidth(250);
		setHeight(400);
		setRootNode(root);
		root.setExpanded(true);
		
		// SampleTreeListener is given this panel as source, so its SelectionEvents reach the
		// handlers registered through addSelectionHandler.
		DefaultSelectionModel defaultSelectionModel = new DefaultSelectionModel();
		SampleTreeListener treeListener = new SampleTreeListener(this);
		defaultSelectionModel.addSelectionModelListener(treeListener);
		
		setSelectionModel(defaultSelectionModel);

		// event for right mouse click
		addListener(new TreePanelListenerAdapter() {
			// Both checks run independently; a node whose user object is neither type opens no
			// menu.
			public void onContextMenu(TreeNode node, EventObject e) {
				if (node.getUserObject() instanceof TSItem)
					// a click has been performed on a leaf representing a TSItem
					ContextMenu.getInstance().showContextMenu(e, (TSItem) node.getUserObject());

				if (node.getUserObject() instanceof TSBasket.BasketType)
					// a click has been performed on one of the baskets
					ContextMenu.getInstance().showBasketContextMenu(e, node, (TSBasket.BasketType) node.getUserObject());
			}

			public void onRender(Component component) {
				// The TreeFilter is built here rather than in the constructor, so it exists only
				// once the panel is rendered.
				treeFilter = new TreeFilter(TSTree.this);
			}
		});
		
	}

	boolean test = false;
	
	/**
	 * Builds the toolbar: Search menu button, search text field, clear button, then a fill. Check
	 * changes and the clear button force a refilter; key releases refilter only when the text
	 * changed.
	 */
	protected void setupToolBar() {
		Toolbar toolbar = new Toolbar();
		setTopToolbar(toolbar);

		tsTreeFilter = new TSTreeFilter();

		CheckItemListener checkItemListener = new CheckItemListenerAdapter() {
			public void onCheckChange(CheckItem item, boolean checked) {
				updateFilteringCondition(true);
			}
		};

		// Building the menu also creates tsTreeFilter's check items, which its check methods read,
		// so this must happen before any filtering.
		Menu fieldsMenu = tsTreeFilter.getMenu(checkItemListener);
		ToolbarButton fieldsButton = new ToolbarButton("Search");
		fieldsButton.setTooltip("Select on which fields make the search");
		fieldsButton.setMenu(fieldsMenu);
		toolbar.addButton(fieldsButton);

		searchField = new TextField();
		searchField.setEmptyText("Type the text to search");
		searchField.setTitle("Type the text to search");
		toolbar.addField(searchField);
		
		// enables the text-field to filter
		tsTreeFilter.setField(searchField);

		// add button to clean searching conditions
		ToolbarButton clearButton = new ToolbarButton();
		clearButton.setTooltip("Clear the search field");
		clearButton.setIcon(GWT.getModuleBaseURL() + "images/cancel.png");
		clearButton.setCls("x-btn-icon");
		toolbar.addButton(clearButton);

		toolbar.addFill();

		// updates the filter whenever a key is released in the text-field
		EventCallback keylistener = new EventCallback() {
			public void execute(EventObject e) {

				Log.trace("keyup CharCode: " + e.getCharCode());
				
				updateFilteringCondition(false);
			}
		};

		// The field's element exists only after rendering, so when the field is not yet rendered
		// the keyup listener is attached from its render event.
		if (!searchField.isRendered()) {
			searchField.addListener("render", new Function() {
				public void execute() {
					searchField.getEl().addListener("keyup", keylistener);
				}
			});
		} else {
			searchField.getEl().addListener("keyup", keylistener);
		}

		// Clearing sets the text to empty, so updateFilteringCondition takes its empty branch and
		// every node is shown again.
		clearButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {

				// clean up the search field
				searchField.setValue("");
				updateFilteringCondition(true);
			}
		});

	}

	/**
	 * Reapplies or clears the tree filter from the current search text. Empty text clears it;
	 * non-empty text refilters when it differs from searchFieldOldValue or when force is true.
	 * Example: the old value is 'rai' and the user types 'n', giving 'rain', so the tree
	 * refilters; releasing Shift then sends a keyup with 'rain' again, and nothing changes.
	 */
	protected void updateFilteringCondition(boolean force) {

		Log.trace("updateFilteringCondition");
		
		// field value
		String value = searchField.getText();

		Log.trace("field value: " + value);

		if (value.length() != 0) {
			if ((!value.equals(searchFieldOldValue)) || (force)) {

				// the field has been changed
				// or a different field has been checked/unchecked
				// the tree has to recall the filtering function

				Log.trace("setting up the filter");

				// Clearing first shows the nodes hidden by the previous text, so the new pass
				// starts from the whole tree.
				treeFilter.clear();
				treeFilter.filterBy(tsTreeFilter);
			}
			else {
				Log.trace("no filters to update");
			}

		}
		else {

			Log.trace("cleaning the filter");

			treeFilter.clear();
		}

		// Stored on every path, including the empty one, so typing text again after a clear always
		// counts as a change and refilters.
		searchFieldOldValue = value;
	}



	/**
	 * Empties the CSV basket, then asks csvService for the list; on success it sorts the list by
	 * name and adds one leaf per entry. On failure the basket stays empty and only the icon is
	 * restored. The sort uses String.compareTo, so it is case-sensitive: 'Zeta' sorts before
	 * 'alpha'.
	 */
	public void refreshCSVBasket() {
		
		// setIconCls shows the loading icon here; the callbacks restore the basket icon through
		// setNodeIconCls, which writes the rendered element directly.
		csvBasket.setIconCls(LOADING_ICON_CLASS);
		
		// remove all nodes from the csv basket
		Log.trace("Removing all csv");
		for (Node child : csvBasket.getChildNodes()) {
			Log.trace("removing " + child);
			child.remove();			
		}

		// loading new list of csv from the server
		Log.trace("loading new list");
		
		CodeListManagementPortlet.csvService.listCSV(new AsyncCallback<ArrayList<GWTCSV>>() {
			
			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving CSV list", caught);
				setNodeIconCls(csvBasket, BASKET_ICON_CLASS);
			}

			@Override
			public void onSuccess(ArrayList<GWTCSV> result) {
				Collections.sort(result, new Comparator<org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV>() {
					@Override
					public int compare(GWTCSV csv1, GWTCSV csv2) {
						return csv1.getName().compareTo(csv2.getName());
					}
					});
				Log.trace("CSV list:");
				for (GWTCSV csv : result) {
					Log.trace("CSV: " + csv);
					addCSV(csv);
				}
				csvBasket.expand();
				setNodeIconCls(csvBasket, BASKET_ICON_CLASS);
			}
		});
	}
		
	/**
	 * Appends one leaf with the CSV itself as user object, which TSTreeFilter and removeCSV later
	 * match on.
	 */
	public void addCSV(GWTCSV csv) {
		TreeNode csvNode = new TreeNode(csv.getName());
		csvNode.setUserObject(csv);
		csvNode.setIconCls("csv-node-icon");
		csvNode.setExpanded(true);
		csvNode.setLeaf(true);
		csvBasket.appendChild(csvNode);
	}
	
	/**
	 * Removes every child whose user object equals the given CSV by its equals method, so
	 * duplicates are all removed.
	 */
	public void removeCSV(GWTCSV csv) {
		Log.trace("Removing " + csv);
		for (Node child : csvBasket.getChildNodes()) {
			if (child.getUserObject().equals(csv)) {
				Log.trace("found " + child);
				child.remove();
			}
		}
	}
	
	/**
	 * Same pattern as refreshCSVBasket, using curationService and addCuration.
	 */
	public void refreshCurationBasket() {
		curationBasket.setIconCls(LOADING_ICON_CLASS);
	
		// remove all nodes from the curation basket
		Log.trace("Removing all curations");
		for (Node child : curationBasket.getChildNodes()) {
			Log.trace("removing " + child);
			child.remove();			
		}

		Log.trace("loading new curations");
		
		CodeListManagementPortlet.curationService.listCurations(new AsyncCallback<ArrayList<GWTCuration>>() {
			
			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving Curation", caught);
				setNodeIconCls(curationBasket, BASKET_ICON_CLASS);
			}

			
			@Override
			public void onSuccess(ArrayList<GWTCuration> result) {
				Collections.sort(result, new Comparator<GWTCuration>() {
					@Override
					public int compare(GWTCuration curation1, GWTCuration curation2) {
						return curation1.getName().compareTo(curation2.getName());
					}
					});
				Log.trace("Curation list:");
				for (GWTCuration curation : result) {
					Log.trace("TS: " + curation);
					addCuration(curation);
				}
				curationBasket.expand();
				setNodeIconCls(curationBasket, BASKET_ICON_CLASS);
			}
		});
		
	}
	
	public void removeCuration(GWTCuration curation) {
		Log.trace("Removing " + curation);
		for (Node child : curationBasket.getChildNodes()) {
			if (child.getUserObject().equals(curation)) {
				Log.trace("found " + child);
				child.remove();
			}
		}
	}
	
	/**
	 * The icon class depends on the code list type; any other type leaves the node without a
	 * specific icon class.
	 */
	public void addCuration(GWTCuration curation) {
		Log.trace("TREE-adding curation " + curation.getName());
		TreeNode curationNode = new TreeNode(curation.getName());
		curationNode.setUserObject(curation);
		
		switch (curation.getCodeListType()) {
		case CODE_LIST:
			curationNode.setIconCls("curation-node-icon");
			break;
		case HIERARCHICAL_CODE_LIST:
			curationNode.setIconCls("hcuration-node-icon");
			break;
		default:
			break;
		}
		
		curationNode.setExpanded(true);
		curationNode.setLeaf(true);
		
		curationBasket.appendChild(curationNode);
	}
	
	/**
	 * Same pattern as refreshCSVBasket, with tsService filling the CL basket through
	 * addTimeSeries.
	 */
	public void refreshCLBasket() {
		clBasket.setIconCls(LOADING_ICON_CLASS);
	
		// remove all nodes from the code list basket
		Log.trace("Removing all CL");
		for (Node child : clBasket.getChildNodes()) {
			Log.trace("removing " + child);
			child.remove();			
		}

		// loading new list of code lists from the server
		Log.trace("Loading new CL");

		CodeListManagementPortlet.tsService.listTS(new AsyncCallback<ArrayList<GWTCodeList>>() {
			

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving TS", caught);
				setNodeIconCls(clBasket, BASKET_ICON_CLASS);
			}

			
			@Override
			public void onSuccess(ArrayList<GWTCodeList> result) {
				Collections.sort(result, new Comparator<org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList>() {
					@Override
					public int compare(GWTCodeList ts1, GWTCodeList ts2) {
						return ts1.getName().compareTo(ts2.getName());
					}
					});
				Log.trace("CL list:");
				for (GWTCodeList cl : result) {
					Log.trace("TS: " + cl);
					addTimeSeries(cl);
				}
				clBasket.expand();
				setNodeIconCls(clBasket, BASKET_ICON_CLASS);
			}
		});
		
	}

	/**
	 * Appends a code list leaf to the CL basket, with the GWTCodeList as user object for filtering
	 * and removal.
	 */
	public void addTimeSeries(GWTCodeList cl) {
		Log.trace("TREE-adding time series " + cl.getName());
		TreeNode clNode = new TreeNode(cl.getName());
		clNode.setUserObject(cl);
		
		clNode.setIconCls("ts-public-node-icon");
		
		clNode.setExpanded(true);
		clNode.setLeaf(true);
		
		clBasket.appendChild(clNode);
	}

	/**
	 * Removes every CL basket child whose user object equals the given code list.
	 */
	public void removeCL(GWTCodeList cl) {
		Log.trace("Removing " + cl);
		for (Node child : clBasket.getChildNodes()) {
			if (child.getUserObject().equals(cl)) {
				Log.trace("found " + child);
				child.remove();
			}
		}
	}

	/**
	 * Replaces the whole class list of the node's rendered icon element with the base tree icon
	 * class plus iconCls. Both className and class are written, so the change applies whichever
	 * attribute the browser reads. Does nothing when the node has no icon element.
	 */
	public static void setNodeIconCls(TreeNode node, String iconCls) {
		Element el = node.getUI().getIconEl();
		if (el != null) {
			DOM.setElementAttribute(el, "className", "x-tree-node-icon " + iconCls);
			DOM.setElementAttribute(el, "class", "x-tree-node-icon " + iconCls);
		}
	}

	/**
	 * Registers the handler for the SelectionEvents that SampleTreeListener fires with this panel
	 * as source.
	 */
	@Override
	public HandlerRegistration addSelectionHandler(SelectionHandler<TSTreeItem> handler) {
		return addHandler(handler, SelectionEvent.getType());
	}

}
