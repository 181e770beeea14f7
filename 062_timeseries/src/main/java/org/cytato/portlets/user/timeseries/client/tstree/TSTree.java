/*
 * Builds the workspace tree panel. A hidden root holds a "TS folder" with three baskets (CSV,
 * curations under edit, time series), and each basket is filled asynchronously from its remote
 * service and sorted by title. A toolbar with a field menu, a search text field and a clear button
 * drives a TreeFilter that applies TSTreeFilter to the nodes. Selections go through
 * SampleTreeListener, which fires SelectionEvents on this panel, and right-clicks open ContextMenu
 * for items and baskets. getInstance lazily creates and then returns one shared panel, and the add
 * and remove methods let other code change a basket without reloading it.
 */
package org.cytato.portlets.user.timeseries.client.tstree;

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

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.menu.ContextMenu;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSVImport;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSBasket;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;

/**
 * Tree of workspace
 */

public class TSTree extends TreePanel implements HasSelectionHandlers<TSTreeItem> {
	
	/**
	 * Icon class a basket shows at rest; LOADING_ICON_CLASS replaces it while the basket's list is
	 * being fetched.
	 */
	protected static final String BASKET_ICON_CLASS = "tree-basket-icon";
	protected static final String LOADING_ICON_CLASS = "loading-icon";	
	/**
	 * Assigned only by getInstance; the public constructor does not store itself here.
	 */
	protected static TSTree instance;
	
	/**
	 * Basket nodes are kept in fields so the refresh, add and remove methods can reach their
	 * children.
	 */
	protected TreeNode csvBasket;
	protected TreeNode curationBasket;
	protected TreeNode tsBasket;
	protected TextField searchField;
	/**
	 * Created in onRender, so it stays null until the panel has rendered; updateFilteringCondition
	 * uses it.
	 */
	protected TreeFilter treeFilter;
	/**
	 * Per-node matching test; at filter time it reads the searchField text and the field
	 * checkboxes.
	 */
	protected TSTreeFilter tsTreeFilter;
	/**
	 * Text the filter was last built for, so a keyup that leaves the text unchanged (for example
	 * an arrow key) does not rebuild the filter.
	 */
	protected String searchFieldOldValue;
	
	public static TSTree getInstance() {
		if (instance==null) {
			instance = new TSTree();
		}
		return instance;
	}

	/**
	 * The toolbar is set up first, so searchField and tsTreeFilter exist before any listener
	 * created later can use them.
	 */
	public TSTree() {
		setAutoScroll(true);
		setupToolBar();
		
		TreeNode root = new TreeNode("WorkspaceArea");
		root.setLeaf(false);
		
		TreeNode tsfolder = new TreeNode("TS folder");
		// The folder's user object is BasketType.ALL, so selecting it fires a TSBasket of type ALL
		// and right-clicking it opens the basket menu.
		tsfolder.setUserObject(TSBasket.BasketType.ALL);
		tsfolder.setExpanded(true);
		
		csvBasket = new TreeNode("CSV");
		csvBasket.setUserObject(TSBasket.BasketType.CSV);
		csvBasket.setExpanded(true);
		csvBasket.setLeaf(false);
		csvBasket.setIconCls(BASKET_ICON_CLASS);
		// Starts an asynchronous load; child nodes are appended when the reply arrives, which can
		// be after the basket is attached below.
		refreshCSVBasket();
		tsfolder.appendChild(csvBasket);
		
		curationBasket = new TreeNode("TS Under Edit");
		curationBasket.setUserObject(TSBasket.BasketType.CURATION);
		curationBasket.setExpanded(true);
		curationBasket.setLeaf(false);
		curationBasket.setIconCls(BASKET_ICON_CLASS);
		refreshCurationBasket();
		tsfolder.appendChild(curationBasket);
		
		tsBasket = new TreeNode("TS");
		tsBasket.setUserObject(TSBasket.BasketType.TIME_SERIES);
		tsBasket.setExpanded(true);
		tsBasket.setLeaf(false);
		tsBasket.setIconCls(BASKET_ICON_CLASS);
		refreshTSBasket();
		tsfolder.appendChild(tsBasket);
		
		
		
	
		root.appendChild(tsfolder);

		// With the root hidden, "TS folder" shows as the top level.
		setRootVisible(false);
		setTitle("WorkspaceArea");
		setWidth(250);
		setHeight(400);
		setRootNode(root);
		root.setExpanded(true);
		
		DefaultSelectionModel defaultSelectionModel = new DefaultSelectionModel();
		// Passing this panel as the source makes selections reach handlers added through
		// addSelectionHandler.
		SampleTreeListener treeListener = new SampleTreeListener(this);
		defaultSelectionModel.addSelectionModelListener(treeListener);
		setSelectionModel(defaultSelectionModel);
		addListener(new TreePanelListenerAdapter() {
        
			// Item nodes get the item menu and basket nodes (including the ALL folder) get the
			// basket menu; nodes with any other user object show no menu.
			public void onContextMenu(TreeNode node, EventObject e) {
        	  if (node.getUserObject() instanceof TSItem) {
        		  ContextMenu.getInstance().showContextMenu(e,(TSItem)node.getUserObject());
        	  }
        	  if (node.getUserObject() instanceof TSBasket.BasketType) {
        		  ContextMenu.getInstance().showBasketContextMenu(e,node, (TSBasket.BasketType)node.getUserObject());
        	  }     	
			}

           
            
            public void onRender(Component component) {
            	// The filter is bound to the panel only once it has rendered.
            	treeFilter = new TreeFilter(TSTree.this);
            }
        });

		
	}
	boolean test = false;
	
	protected void setupToolBar() {

		final Toolbar toolbar = new Toolbar();
		
		setTopToolbar(toolbar);
		
		// field selector
		tsTreeFilter = new TSTreeFilter();
		// A checkbox toggle forces a rebuild even though the text is unchanged, because the set of
		// searched fields has changed.
		CheckItemListener checkItemListener = new CheckItemListenerAdapter() {
			public void onCheckChange(CheckItem item, boolean checked) {
				updateFilteringCondition(true);
			}
		};
		Menu fieldsMenu = tsTreeFilter.getMenu(checkItemListener);
		ToolbarButton fieldsButton = new ToolbarButton("Search");
		fieldsButton.setTooltip("Select on which fields make the search");
		fieldsButton.setMenu(fieldsMenu);
		toolbar.addButton(fieldsButton);
		
		// search field
		searchField = new TextField();
		searchField.setEmptyText("Type the text to search");
		searchField.setTitle("Type the text to search");
		toolbar.addField(searchField);
		// tsTreeFilter reads its search text from this field each time it runs.
		tsTreeFilter.setField(searchField);
		
		// clear button
		ToolbarButton clearButton = new ToolbarButton();
		clearButton.setTooltip("Clear the search field");
		clearButton.setIcon(GWT.getModuleBaseURL() + "images/cancel.png");
		clearButton.setCls("x-btn-icon");
		toolbar.addButton(clearButton);
		
		toolbar.addFill();
				
		// updateFilterListener
		EventCallback keylistener = new EventCallback() {
			public void execute(EventObject e) {
				Log.trace("keyup CharCode: "+e.getCharCode());
				updateFilteringCondition(false);
			}
		};
		
		// The keyup listener needs the field's DOM element, which exists only after render, so it
		// is attached from the render event when the field is not yet rendered.
		if (! searchField.isRendered()) {
			searchField.addListener("render", new Function() {
				public void execute() {
					searchField.getEl().addListener("keyup", keylistener);
				}
			});
		} else {
			searchField.getEl().addListener("keyup", keylistener);
		}
		
		// Clear button listener
		clearButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				searchField.setValue("");
				// Forced because the new empty text must clear the filter even if the old value
				// was empty too.
				updateFilteringCondition(true);			
			}
		});
	}
	
	/**
	 * Non-empty text that differs from the last value, or any forced call, rebuilds the filter;
	 * empty text clears it. Example: last value "abc", typing "abcd" rebuilds; a Shift keyup that
	 * leaves "abcd" does nothing; toggling a checkbox with "abcd" rebuilds.
	 */
	protected void updateFilteringCondition(boolean force) {
		Log.trace("updateFilteringCondition");
		String value = searchField.getText();
		Log.trace("field value: "+value);
		if (value.length()!=0) {
			if (value.equals(searchFieldOldValue) && !force) {
				Log.trace("no filters to update");				
			} else {
				Log.trace("setting up the filter");
				// update the filter
				treeFilter.clear();
				treeFilter.filterBy(tsTreeFilter);				
			}
		} else {
			Log.trace("cleaning the filter");
			// remove the filter
			treeFilter.clear();
		}
		// Stored on every path, including empty text, so the next keyup compares against the
		// current text.
		searchFieldOldValue = value;
	}
	
	
	/**
	 * Shows the loading icon, empties the basket, then asks csvService for the list; both success
	 * and failure restore the basket icon.
	 */
	public void refreshCSVBasket() {
		csvBasket.setIconCls(LOADING_ICON_CLASS); 
		Log.trace("Removing all csv");
		for (Node child: csvBasket.getChildNodes()) {
			Log.trace("removing "+child);
			child.remove();
		}
		Log.trace("loading new list");
		TimeSeriesPortlet.csvService.listCSV(new AsyncCallback<ArrayList<GWTCSV>>() {
			
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving CSV list",caught);
				setNodeIconCls(csvBasket, BASKET_ICON_CLASS);
			}
			
			@Override
			public void onSuccess(ArrayList<GWTCSV> result) {
				// Titles are compared with String.compareTo, so ordering is case-sensitive: "Zeta"
				// sorts before "alpha".
				Collections.sort(result, new Comparator<GWTCSV>(){
					@Override
					public int compare(GWTCSV csv1, GWTCSV csv2) {
						return csv1.getTitle().compareTo(csv2.getTitle());
					} 
				});
				Log.trace("CSV list:");
				for (GWTCSV csv: result) {
					Log.trace("CSV: "+csv);
					addCSV(csv);
				}
				// The CSV import list is requested only after the CSV nodes have been added.
				TSPortletManager.getInstance().listCSVImports();
				csvBasket.expand();
				// Restores the basket icon by rewriting the class of the rendered icon element.
				setNodeIconCls(csvBasket, BASKET_ICON_CLASS);
			}
		});
	}
	
	/**
	 * Appends at the end, so a CSV added outside a refresh is not placed in title order.
	 */
	public void addCSV(GWTCSV csv) {
		TreeNode csvNode = new TreeNode(csv.getTitle());
		csvNode.setUserObject(csv);
		csvNode.setIconCls("csv-node-icon");
		csvNode.setExpanded(true);
		csvNode.setLeaf(true);
		csvBasket.appendChild(csvNode);
	}
	
	/** An import going on in the background, shown in the CSV basket until it is resumed. */
	public void addCSVImport(GWTCSVImport csvImport) {
		// Uses "Import" as the label when the status has no CSV title.
		TreeNode importNode = new TreeNode(csvImport.getImportStatus().getCsvTitle() == null ? "Import" : csvImport.getImportStatus().getCsvTitle());
		importNode.setUserObject(csvImport);
		importNode.setIconCls("loading-icon");
		importNode.setLeaf(true);
		// The node is kept on the import so removeCSVImport can detach this exact node.
		csvImport.treenode = importNode;
		csvBasket.appendChild(importNode);
	}

	/**
	 * Does nothing for an import that was never added to the tree.
	 */
	public void removeCSVImport(GWTCSVImport csvImport) {
		if (csvImport.treenode != null)
			csvImport.treenode.remove();
	}

	/**
	 * Matches children by equals on their user object rather than by node identity.
	 */
	public void removeCSV(GWTCSV csv) {
		Log.trace("Removing "+csv);
		for (Node child: csvBasket.getChildNodes()) {
			if (child.getUserObject().equals(csv)) {
				Log.trace("found "+child);
				child.remove();
			}
		}
	}	

	/**
	 * Same load pattern as refreshCSVBasket, using curationService, with no follow-up request.
	 */
	public void refreshCurationBasket() {
		curationBasket.setIconCls(LOADING_ICON_CLASS); 
		Log.trace("Removing all curations");
		for (Node child: curationBasket.getChildNodes()) {
			Log.trace("removing "+child);
			child.remove();
		}
		Log.trace("loading new curations");
		TimeSeriesPortlet.curationService.listCurations(new AsyncCallback<ArrayList<GWTCuration>>() {
			
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving Curation",caught);
				setNodeIconCls(curationBasket,BASKET_ICON_CLASS);
			}
			
			@Override
			public void onSuccess(ArrayList<GWTCuration> result) {
				Collections.sort(result, new Comparator<GWTCuration>(){
					@Override
					public int compare(GWTCuration curation1, GWTCuration curation2) {
						return curation1.getTitle().compareTo(curation2.getTitle());
					} 
				});
				Log.trace("Curation list:");
				for (GWTCuration curation: result) {
					Log.trace("TS: "+curation);
					addCuration(curation);
				}
				curationBasket.expand();
				setNodeIconCls(curationBasket,BASKET_ICON_CLASS);
			}
		});
	}
	
	/**
	 * Matches by equals on each child's user object, as removeCSV does.
	 */
	public void removeCuration(GWTCuration curation) {
		Log.trace("Removing "+curation);
		for (Node child: curationBasket.getChildNodes()) {
			if (child.getUserObject().equals(curation)) {
				Log.trace("found "+child);
				child.remove();
			}
		}
	}	
	
	/**
	 * Appends at the end of the basket, outside the title order a refresh produces.
	 */
	public void addCuration(GWTCuration curation) {
		Log.trace("TREE-adding curation "+curation.getTitle());
		TreeNode curationNode = new TreeNode(curation.getTitle());
		curationNode.setUserObject(curation);
		curationNode.setIconCls("curation-node-icon");
		curationNode.setExpanded(true);
		curationNode.setLeaf(true);
		curationBasket.appendChild(curationNode);
	}
	
	
	
	
	/**
	 * Same load pattern as refreshCSVBasket, using tsService.
	 */
	public void refreshTSBasket() {
		tsBasket.setIconCls(LOADING_ICON_CLASS); 
		Log.trace("Removing all TS");
		for (Node child: tsBasket.getChildNodes()) {
			Log.trace("removing "+child);
			child.remove();
		}
		Log.trace("Loading new TS");
		TimeSeriesPortlet.tsService.listTS(new AsyncCallback<ArrayList<GWTTS>>() {
			
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving TS",caught);
				setNodeIconCls(tsBasket, BASKET_ICON_CLASS);
			}
			
			@Override
			public void onSuccess(ArrayList<GWTTS> result) {
				Collections.sort(result, new Comparator<GWTTS>(){
					@Override
					public int compare(GWTTS ts1, GWTTS ts2) {
						return ts1.getTitle().compareTo(ts2.getTitle());
					} 
				});
				Log.trace("TS list:");
				for (GWTTS ts: result) {
					Log.trace("TS: "+ts);
					addTimeSeries(ts);
				}
				tsBasket.expand();
				setNodeIconCls(tsBasket, BASKET_ICON_CLASS);
			}
		});
	}
	
	
	/**
	 * PUBLIC and PRIVATE series get their own icon; any other state keeps the default icon of a
	 * leaf node.
	 */
	public void addTimeSeries(GWTTS ts) {
		Log.trace("TREE-adding time series "+ts.getTitle());
		TreeNode tsNode = new TreeNode(ts.getTitle());
		tsNode.setUserObject(ts);
		switch (ts.getState()) {
			case PUBLIC:
				tsNode.setIconCls("ts-public-node-icon");
				break;
			case PRIVATE:
				tsNode.setIconCls("ts-private-node-icon");
				break;
			default: 
				break;
		}
		tsNode.setExpanded(true);
		tsNode.setLeaf(true);
		tsBasket.appendChild(tsNode);
	}
	
	/**
	 * Matches by equals on each child's user object, as removeCSV does.
	 */
	public void removeTS(GWTTS ts) {
		Log.trace("Removing "+ts);
		for (Node child: tsBasket.getChildNodes()) {
			if (child.getUserObject().equals(ts)) {
				Log.trace("found "+child);
				child.remove();
			}
		}
	}

	/**
	 * Keeps the base class "x-tree-node-icon" in front of the given one: "tree-basket-icon"
	 * becomes "x-tree-node-icon tree-basket-icon". The same value is set as both "className" and
	 * "class". Nothing changes if the node has no rendered icon element.
	 */
	public static void setNodeIconCls(TreeNode node, String iconCls) {
		Element el = node.getUI().getIconEl();
	    if(el != null) {
	        DOM.setElementAttribute(el, "className", "x-tree-node-icon "+iconCls);
	        DOM.setElementAttribute(el, "class", "x-tree-node-icon "+iconCls);
	    }
	}
	
	/**
	 * Registers handlers for the SelectionEvents that SampleTreeListener fires on this panel.
	 */
	@Override
	public HandlerRegistration addSelectionHandler(
			SelectionHandler<TSTreeItem> handler) {
		return addHandler(handler, SelectionEvent.getType());
		
	}
}
