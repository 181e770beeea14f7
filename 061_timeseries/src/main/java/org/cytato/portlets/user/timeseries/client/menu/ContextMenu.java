/*
 * A single right-click menu shared by the items and baskets of the time series tree. All entries
 * are built once; each show call hides every entry and then reveals only those that fit the
 * clicked item type or basket type. The show methods save their target in fields: an item, or a
 * tree node with a basket type. onItemClick reads that target back, so a show call must come
 * before the click. onItemClick turns the clicked entry's id back into an Action and sends the
 * work to TSPortletManager. A null node means a basket was clicked.
 */
package org.cytato.portlets.user.timeseries.client.menu;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.SortDir;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.menu.BaseItem;
import com.gwtext.client.widgets.menu.Item;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.Separator;
import com.gwtext.client.widgets.menu.event.MenuListenerAdapter;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreeSorter;
import com.gwtext.client.widgets.tree.TreeSorterConfig;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import com.gwtext.client.widgets.MessageBox;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSBasket;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.tstree.TSTree;

public class ContextMenu extends MenuListenerAdapter {
	
	/**
	 * Shared menu, created on first use by getInstance.
	 */
	public static ContextMenu instance;
	
	protected Menu contextMenu;
	protected Item basketRefreshItem;
	protected Separator basketSeparator;
	protected Item openCSVItem;
	protected Item importCSVItem;
	protected Item openCurationItem;
	protected Item curationPropertiesItem;
	protected Item openTSItem;
	protected Item removeItem;
	protected Item sortAscItem;
	protected Item sortDescItem;
		
	/**
	 * Tree node of the basket last passed to showBasketContextMenu; only the sort actions use it.
	 */
	protected TreeNode treeNode;
	/**
	 * Item the menu was last shown for. showBasketContextMenu sets it to null, and onItemClick
	 * uses that null to pick the basket branch.
	 */
	protected TSItem node;
	/**
	 * Basket the menu was last shown for; showContextMenu sets it to null.
	 */
	protected TSBasket.BasketType basketType;
	
	/**
	 * Identifiers of actions
	 */
	protected enum Action {OPEN_CSV, IMPORT_CSV, OPEN_CURATION, OPEN_TS, REMOVE, REFRESH, SORT_ASC, SORT_DESC, CURATION_PROPERTIES};
	
	/**
	 * Builds the menu on the first call and returns the same instance afterwards.
	 */
	public static ContextMenu getInstance() {
		if (instance == null)
			instance = new ContextMenu();
		return instance;
	}
	
	/**
	 * The constructor, which creates the contex menu
	 */
	public ContextMenu() {
		// All ten entries (nine items and one separator) are added here once; later code only
		// switches their visibility.
		contextMenu = new Menu();
		
		openCSVItem = new Item("Open");
		openCSVItem.setIconCls("csv-open-icon");
		// Each item's id is the name of its Action, so onItemClick can map a click back with
		// Action.valueOf. An item without such an id would make valueOf throw
		// IllegalArgumentException.
		openCSVItem.setId(Action.OPEN_CSV.toString());
		contextMenu.addItem(openCSVItem);
				
		importCSVItem = new Item("Import CSV");
		importCSVItem.setIconCls("csv-import-icon");
		importCSVItem.setId(Action.IMPORT_CSV.toString());
		contextMenu.addItem(importCSVItem);

		// The three "Open" entries share a label but have different ids and icons, so the click
		// handler knows which item type to open. configureContextMenu shows at most one of them.
		openCurationItem = new Item("Open");
		openCurationItem.setIconCls("ts-open-icon");
		openCurationItem.setId(Action.OPEN_CURATION.toString());
		contextMenu.addItem(openCurationItem);

		openTSItem = new Item("Open");
		openTSItem.setIconCls("ts-open-icon");
		openTSItem.setId(Action.OPEN_TS.toString());
		contextMenu.addItem(openTSItem);
				
		removeItem = new Item("Remove");
		removeItem.setIconCls("item-remove-icon");
		removeItem.setId(Action.REMOVE.toString());
		contextMenu.addItem(removeItem);

		curationPropertiesItem = new Item("Properties");
		curationPropertiesItem.setIconCls("curation-properties-icon");
		curationPropertiesItem.setId(Action.CURATION_PROPERTIES.toString());
		contextMenu.addItem(curationPropertiesItem);
				
		basketSeparator = new Separator();
		contextMenu.addItem(basketSeparator);
				
		basketRefreshItem = new Item("Refresh");
		basketRefreshItem.setIconCls("basket-refresh-icon");
		basketRefreshItem.setId(Action.REFRESH.toString());
		contextMenu.addItem(basketRefreshItem);

		sortAscItem = new Item("Sort Ascending");
		sortAscItem.setIconCls("basket-sort-asc-icon");
		sortAscItem.setId(Action.SORT_ASC.toString());
		contextMenu.addItem(sortAscItem);

		sortDescItem = new Item("Sort Descending");
		sortDescItem.setIconCls("basket-sort-desc-icon");
		sortDescItem.setId(Action.SORT_DESC.toString());
		contextMenu.addItem(sortDescItem);

		
		// Registers this object so that clicks on any entry reach onItemClick.
		contextMenu.addListener(this);
	}
	
	/**
	 * Show the contex menu for a selected node
	 * @param e
	 * @param node
	 */
	public void showContextMenu(EventObject e, TSItem node) {
		this.node = node;
		// Clearing basketType marks item mode; treeNode keeps its old value, and no item action
		// reads it.
		this.basketType = null;
		
		configureContextMenu(node);
		// The menu opens at the pointer. Stopping the event keeps its default action and further
		// handlers from running.
		contextMenu.showAt(e.getXY());
		e.stopEvent();
	}
	
	
	/**
	 * Show the contex menu for a selected basket
	 * @param e
	 * @param treeNode
	 * @param basketType
	 */
	public void showBasketContextMenu(EventObject e, TreeNode treeNode, TSBasket.BasketType basketType) {
		this.treeNode = treeNode;
		// Clearing node makes onItemClick take the basket branch.
		this.node = null;
		this.basketType = basketType;
		
		resetItemsVisibility();
		
		// Only a CSV basket gets Import CSV and the separator. Every basket type gets Refresh and
		// both sorts; for example, a TIME_SERIES basket shows just Refresh, Sort Ascending and
		// Sort Descending.
		switch (basketType) {
	    	case CSV: {
	    		importCSVItem.setVisible(true);
	    		basketSeparator.setVisible(true);
	    		break;
	    	}
	    	default:
	    		break;
    	}
		basketRefreshItem.setVisible(true);
		sortAscItem.setVisible(true);
		sortDescItem.setVisible(true);
		
		contextMenu.showAt(e.getXY());
		e.stopEvent();
	}
	/**
	 * Configure the contex menu
	 * @param node
	 */
	protected void configureContextMenu(TSItem node) {
		// configure items visibility
		resetItemsVisibility();
		// Each of CSV, CURATION and TIME_SERIES shows Refresh, the separator, its own Open and
		// Remove; a curation also gets Properties. Any other type, such as TSItemType.CSV_IMPORT,
		// falls to default and leaves every entry hidden.
		switch (node.getItemType()) {
		  case CSV: { 
			  Log.trace("CSV");
			  basketRefreshItem.setVisible(true);
			  basketSeparator.setVisible(true);
			  openCSVItem.setVisible(true);
			  removeItem.setVisible(true);
			  break; 
		  }
		  case CURATION: { 
			  Log.trace("CURATION");
			  basketRefreshItem.setVisible(true);
			  basketSeparator.setVisible(true);
			  openCurationItem.setVisible(true);
			  removeItem.setVisible(true);
			  curationPropertiesItem.setVisible(true);
			  break; 
		  }
		  case TIME_SERIES: { 
			  Log.trace("TIME_SERIES");
			  basketRefreshItem.setVisible(true);
			  basketSeparator.setVisible(true);
			  openTSItem.setVisible(true);
			  removeItem.setVisible(true);
			  break; 
		  }
		  default: break;
		}
	}
	
	
	/**
	 * Reset items visibility
	 */
	protected void resetItemsVisibility() {
		// Hides every entry, so each show call starts from an empty menu and no entry is left over
		// from the previous target.
		basketRefreshItem.setVisible(false);
		basketSeparator.setVisible(false);
		importCSVItem.setVisible(false);
		openCSVItem.setVisible(false);
		openCurationItem.setVisible(false);
		openTSItem.setVisible(false);
		removeItem.setVisible(false);
		curationPropertiesItem.setVisible(false);
		sortAscItem.setVisible(false);
		sortDescItem.setVisible(false);

	}
	
	/**
	 * Manage click event on menu items
	 */
	public void onItemClick(BaseItem item, EventObject e) {
		String itemId = item.getId();
		// valueOf relies on the ids set in the constructor.
		Action action = Action.valueOf(itemId);
		// Actions with no case in the branch taken do nothing.
		if (node != null)
			switch (action) {
			case OPEN_CSV: {
				// Open the CSV
				
				TSPortletManager.getInstance().openCSV((GWTCSV)node);
				// The cast holds because the Open CSV entry is only visible when the item type is
				// CSV. The other Open, Properties and Remove casts rely on the same visibility
				// rule.
				break;
			}
			case OPEN_CURATION: {
				// Open the curation
				
				TSPortletManager.getInstance().openCuration((GWTCuration)node);
				break;
			}
			case CURATION_PROPERTIES: {
				// Edit curation properties
				
				TSPortletManager.getInstance().editCurationProperties((GWTCuration)node);
				break;
			}
			case OPEN_TS: {
				// Open the code list
				
				TSPortletManager.getInstance().openTS((GWTTS)node);
				break;
			}
			case REMOVE: {
				// The menu is closed before the confirm dialog opens. The item is copied into a
				// final local because the callback runs later, after node may have been replaced
				// by another show call.
				contextMenu.hide();
				final TSItem removed = node;
				MessageBox.confirm("Remove", "Do you want to remove the selected item?", new MessageBox.ConfirmCallback() {
					public void execute(String btnID) {
						// Any answer other than "yes" cancels the removal.
						if (!"yes".equals(btnID))
							return;
						switch (removed.getItemType()) {
						case CSV:
							TSPortletManager.getInstance().removeCSV((GWTCSV) removed);
							break;
						case CURATION:
							TSPortletManager.getInstance().removeCuration((GWTCuration) removed);
							break;
						case TIME_SERIES:
							TSPortletManager.getInstance().removeTS((GWTTS) removed);
							break;
						default:
							break;
						}
					}
				});
				break;
			}
			case REFRESH: {
				// Refresh
				
				switch (node.getItemType()) {
				  case CSV:  {
					  TSPortletManager.getInstance().refreshCSVList();
					  break; 
				  }
				  case CURATION: { 
					  TSPortletManager.getInstance().refreshCurationList();
					  break; 
				  }
				  case TIME_SERIES: { 
					  TSPortletManager.getInstance().refreshTSList();
					  break; 
				  }
				  default: break;
				}
				break;
			}
			
		}
		else {
			// basket nodes
			switch (action) {
				case REFRESH: {
					// Refresh basket
					
					switch (basketType) {
				    	case CSV: {
				    		TSPortletManager.getInstance().refreshCSVList();
				    		break;
				    	}
				    	case ALL: {
				    		TSPortletManager.getInstance().refreshAllList();
				    		break;
				    	}
				    	case CURATION: {
				    		TSPortletManager.getInstance().refreshCurationList();
				    		break;
				    	}
				    	case TIME_SERIES: {
				    		TSPortletManager.getInstance().refreshTSList();
				    		break;
				    	}
				    	default: break;
			    	}
					break;
				}
				case IMPORT_CSV: {
					// Import a new CSV
					
					TSPortletManager.getInstance().importCSV();
					break;
				}
				case SORT_ASC: {
					
					// Sort the basket context
					TreeSorterConfig sorterConfig = new TreeSorterConfig();
					sorterConfig.setFolderSort(false);
					sorterConfig.setDir(SortDir.ASC);
					
					TreeSorter treeSorter = new TreeSorter(TSTree.getInstance(), sorterConfig);
					// sort
					if (basketType == TSBasket.BasketType.ALL) {
						for (Node child: treeNode.getChildNodes()) {
							treeSorter.sort((TreeNode)child);
						}						
					}
					else
						treeSorter.sort(treeNode);  
					Log.trace("SORT ASC");
					break;
				}
				case SORT_DESC: {
					// Sort the basket context
					TreeSorterConfig sorterConfig = new TreeSorterConfig();
					sorterConfig.setFolderSort(false);
					sorterConfig.setDir(SortDir.DESC);
					
					TreeSorter treeSorter = new TreeSorter(TSTree.getInstance(), sorterConfig);
					// sort
					if (basketType == TSBasket.BasketType.ALL) {
						for (Node child: treeNode.getChildNodes())
							treeSorter.sort((TreeNode)child);
					}
					else
						treeSorter.sort(treeNode);  
					Log.trace("SORT DESC");
					break;
				}
			}
		}
	}
}
