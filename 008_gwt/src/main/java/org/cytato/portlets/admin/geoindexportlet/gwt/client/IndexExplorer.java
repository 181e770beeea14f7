/*
 * Left-hand tree of the index admin screen: collections at the top, their indexes beneath, and
 * each index's lookups beneath that, all loaded through two asynchronous RPC services. The
 * constructor points both service proxies at module-relative URLs and requests the collection
 * list; its callback builds the tree, and opening a real index fetches that index's lookups.
 * itemMap and linkMap, keyed by ID, let itemAdded and itemRemoved find the nodes that the
 * right-hand panels name by ID. An index listed under more than one collection appears once as the
 * real node and elsewhere as link nodes, and selecting a link jumps to the real node.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ImageBundle;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeImages;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemAddedListener;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemContent;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemRemovedListener;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupServiceAsync;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementServiceAsync;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index.IndexItemContent;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup.LookupItemContent;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.CollectionBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.IndexBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupBean;

public class IndexExplorer extends Composite
	implements ItemRemovedListener, ItemAddedListener, TreeListener
{
	/**
	 * Image bundle created through GWT deferred binding and shared by all instances.
	 */
	private static final Images images = (Images) GWT.create(Images.class);
	/**
	 * Node lookup by ID: real collections under their title "name (id)", each index under its ID
	 * (first occurrence only), each lookup under indexID_connection, e.g. "idx1_3".
	 */
	private HashMap<String, TreeItem> itemMap;
	/**
	 * For each index ID, the link nodes that repeat it under other collections, so removing the
	 * index can remove them too.
	 */
	private HashMap<String, ArrayList<IndexTreeItem>> linkMap;
	/**
	 * The last collection returned by the service; stays null until the collection list has
	 * arrived, which itemAdded checks before adding an index.
	 */
	private TreeItem fakeCollectionRoot = null;
	
	private Tree tree = new Tree();
	
	private ManagementServiceAsync mgmtService = 
		(ManagementServiceAsync) GWT.create(ManagementService.class); 
	private LookupServiceAsync lookupService;
	
	
	public IndexExplorer(TreeListener listener)
	{
		// SET UP THE MANAGEMENT SERVICE
		ServiceDefTarget mgmtEndpoint = (ServiceDefTarget) mgmtService;
		// E.g. the module base URL followed by MgmtService; the lookup service below uses the same
		// scheme.
		String mgmtModuleRelativeURL = GWT.getModuleBaseURL() + "MgmtService";
		mgmtEndpoint.setServiceEntryPoint(mgmtModuleRelativeURL);
		
		// SET UP THE LOOKUP SERVICE
		lookupService = (LookupServiceAsync) GWT.create(LookupService.class);
		ServiceDefTarget lookupEndpoint = (ServiceDefTarget) lookupService;
		String lookupModuleRelativeURL = GWT.getModuleBaseURL() + "LookupService";
		lookupEndpoint.setServiceEntryPoint(lookupModuleRelativeURL);
		
		itemMap = new HashMap<String, TreeItem>();
		linkMap = new HashMap<String, ArrayList<IndexTreeItem>>();
		// Asynchronous: the tree stays empty until the collections callback runs.
		getIndices();
		
		// Both the page and this explorer receive the same selection and open/close events.
		tree.addTreeListener(listener);
		tree.addTreeListener(this);
		
		
		initWidget(tree);
	}
	
	// ADDS AN ITEM TO THE MAIN TREE, REGISTERING IT UNDER THE GIVEN ID
	private TreeItem addItem(TreeItem root, String title, String id, 
		AbstractImagePrototype image)
	{
		// Any existing itemMap entry with the same id is replaced; a null root puts the item at
		// the top level.
		TreeItem item = new TreeItem(SafeHtmlUtils.fromTrustedString(toHTML(image, title)));
		itemMap.put(id, item);
		if (root == null) tree.addItem(item);
		else root.addItem(item);
		return item;
	}
	
	// ADDS AN ITEM TO THE MAIN TREE (RELATED METHOD WITHOUT ID)
	private TreeItem addItem(TreeItem root, String title, 
		AbstractImagePrototype image)
	{
		TreeItem item = new TreeItem(SafeHtmlUtils.fromTrustedString(toHTML(image, title)));
		if (root == null) tree.addItem(item);
		else root.addItem(item);
		return item;
	}
	
	private CollectionTreeItem addCollectionTreeItem(TreeItem root, String title, 
			AbstractImagePrototype indexedImage, AbstractImagePrototype unindexedImage)
	{
		CollectionTreeItem item = new CollectionTreeItem(title, indexedImage, unindexedImage);
		// Keyed by the full title, which for real collections is the name plus the id in brackets.
		itemMap.put(title, item);
		if (root == null) tree.addItem(item); else root.addItem(item);
		return item;
	}
	
	// AN INDEX ALREADY IN THE TREE IS ADDED AGAIN AS A LINK TO THE FIRST ONE
	private IndexTreeItem addIndexTreeItem(TreeItem root, String id)
	{
		IndexTreeItem item;
		// The first node made for an ID is the real one and owns the itemMap entry; e.g. if idx1
		// appears under collection A and then B, the node under B is a link tracked in linkMap.
		boolean isLink = (itemMap.get(id) != null);
		if (!isLink)
		{
			item = new IndexTreeItem(toHTML(images.indexImage(), id), id, false);
			itemMap.put(id, item);
		}
		else
		{
			item = new IndexTreeItem(toHTML(images.indexLinkImage(), id), id, true);
			ArrayList<IndexTreeItem> linkList = linkMap.get(id);
			if (linkList == null)
				linkList = new ArrayList<IndexTreeItem>();
			linkList.add(item);
			linkMap.put(id, linkList);
		}
		if (root == null) tree.addItem(item);
		else root.addItem(item);
		return item;
	}

	private LookupTreeItem addLookupTreeItem(
		TreeItem root, String id, int connectionID)
	{
		// The caption shows only the connection number, e.g. 3; the index ID is kept in the item.
		LookupTreeItem item = new LookupTreeItem(
			toHTML(images.lookupImage(), "" + connectionID), id, connectionID);
		itemMap.put(id + "_" + connectionID, item);
		if (root == null) tree.addItem(item);
		else root.addItem(item);
		return item;
	}
	
	private AdditionTreeItem addAdditionTreeItem(TreeItem root, String type)
	{
		AbstractImagePrototype image;
		String caption;
		// Matching ignores case, and any type other than COLLECTION or INDEX yields the lookup
		// image and caption.
		if (AdditionTreeItem.COLLECTION.equalsIgnoreCase(type))
		{
			image = images.newCollectionImage();
			caption = "New Fake Collection";
		}
		else if (AdditionTreeItem.INDEX.equalsIgnoreCase(type))
		{
			image = images.newIndexImage();
			caption = "New Index";
		}
		else 
		{
			image = images.newLookupImage();
			caption = "New Lookup";
		}
				
		AdditionTreeItem item = new AdditionTreeItem(toHTML(image, caption), type);
		if (root == null) tree.addItem(item);
		else root.addItem(item);
		return item;
	}
	
	// JUST A SMALL UTILITY...
	private String toHTML(AbstractImagePrototype image, String title)
	{
		// The image markup is used as is and only the title is escaped, which is what lets callers
		// hand the result to fromTrustedString.
		return "<span>" + image.getHTML() + escapeHTML(title) + "</span>";
	}
	
	private static String escapeHTML(String text)
	{
		// A NULL TITLE BECOMES THE TEXT "null". E.G. a<b BECOMES a&lt;b.
		String value = String.valueOf(text);
		// Only the five characters below change; every other character is copied unchanged.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	// BUILDS THE TREE USING DATA RETRIEVED FROM THE IS
	private void getIndices()
	{
		AsyncCallback<List<CollectionBean>> callback = 
			new AsyncCallback<List<CollectionBean>>()
		{
			public void onSuccess(List<CollectionBean> result) 
			{
				// SO WE NOW HAVE A LIST OF COLLECTIONS
				
				for (int i = 0; i < result.size(); i++)
				{
					CollectionBean col = result.get(i);
					TreeItem nameItem;
					
					// THE LAST ENTRY IS THE FAKE COLLECTION ROOT, TO WHICH ANY NEW
					// INDEX WITHOUT A REAL COLLECTION IS ADDED; IT USES A PLAIN TREE ITEM.
					// ALL THE OTHER ENTRIES ARE REAL COLLECTIONS, WHOSE ICON SHOWS
					// WHETHER THEY ARE INDEXED OR NOT
					if (i == result.size()-1)
					{
						nameItem = addItem(null, col.getName(), images.testImage());
						fakeCollectionRoot = nameItem;
					}
					else
					{
						nameItem = addCollectionTreeItem(null, 
							col.getName() + " (" + col.getId() + ")", 
							images.indexedNameImage(), 
							images.nameImage());
					}
					
					// NOW WE GO ON WITH ALL THE INDICES RETRIEVED FOR ALL THIS NAME
					List<IndexBean> indices = col.getIndices();
					for (int k = 0; k < indices.size(); k++)
					{
						IndexBean index = indices.get(k);
						IndexTreeItem item = addIndexTreeItem(nameItem, index.getId());
						// The placeholder child gives the index an expand toggle; getLookups
						// replaces it when the index is opened.
						item.addTextItem("please wait...");
					}
					
					// FINALIZE WITH THE "ADD INDEX" ITEM
					if (i == result.size()-1)
						addAdditionTreeItem(nameItem, AdditionTreeItem.INDEX);
				}
				
				// EXPAND THE FAKE COLLECTION ROOT
				fakeCollectionRoot.setState(true, false);
			}

			public void onFailure(Throwable caught) 
			{
				System.out.println("Unknown error in getIndices()...");
			}
		};
		mgmtService.getCollections(callback);
	}
	
	private void getLookups(IndexTreeItem parentItem)
	{
		final IndexTreeItem parent = parentItem;
		AsyncCallback callback = new AsyncCallback()
		{
			public void onSuccess(Object result) 
			{
				// Clears the placeholder or any earlier lookups, so each opening rebuilds the list
				// from the service.
				parent.removeItems();
				
				// The service answers with an array of lookup beans.
				LookupBean[] lookups = (LookupBean[]) (LookupBean[]) result;
				for (int i = 0; i < lookups.length; i++)
					addLookupTreeItem(parent, lookups[i].getId(), lookups[i].getConnectionID());
				
				// FINALIZE WITH THE "ADD LOOKUP" ITEM
				addAdditionTreeItem(parent, AdditionTreeItem.LOOKUP);
			}

			public void onFailure(Throwable caught) 
			{
				System.out.println("Unknown error in getLookups()...");
				parent.removeItems();
				// The add-lookup entry is still added so a lookup can be created after a failed
				// load.
				parent.addTextItem("unable to load lookups");
				addAdditionTreeItem(parent, AdditionTreeItem.LOOKUP);
			}
		};
		lookupService.getLookups(parentItem.getIndexID(), callback);
	}

	// IF AN ITEM IS ADDED YOU JUST SELECT IT, AND WHEN THE CLICK GENERATES
	// THE CONSEQUENT CALL, THEN THE ANCESTOR WILL BE UPDATED!!!
	public void itemAdded(ItemContent content)
	{
		// NB. THE COLLECTION ID MAY IN FACT BE "NULL" (I.E. WHENEVER THE
		//     USER WANTS TO ADD A FAKE COLLECTION)
		
		if (content instanceof IndexItemContent)
		{
			// Before the collection list arrives there is no fake root, and the new index is not
			// shown.
			if (fakeCollectionRoot != null)
			{
				IndexItemContent newItemContent = (IndexItemContent) content;
				// When no node is found for the collection ID, including the null case, the index
				// goes under the fake root.
				TreeItem collectionItem = itemMap.get(newItemContent.getCollectionID());
				IndexTreeItem indexItem;
				if (collectionItem == null)
				{	
					// The last child is the add-index entry; it is put back after the new index so
					// it stays at the bottom.
					TreeItem lastItem = fakeCollectionRoot.getChild(
						fakeCollectionRoot.getChildCount() - 1);
					
					// THE LAST CHILD IS DETACHED SO THAT THE NEW ENTRIES ARE INSERTED
					// BEFORE IT, THEN IT IS ADDED BACK
					fakeCollectionRoot.removeItem(lastItem);
					// If the ID is already in itemMap, this creates a link node rather than a real
					// one.
					indexItem = addIndexTreeItem(fakeCollectionRoot, newItemContent.getID());
					fakeCollectionRoot.setState(true, false);
					fakeCollectionRoot.addItem(lastItem);
				}
				else
				{
					TreeItem lastItem = collectionItem.getChild(
						collectionItem.getChildCount() - 1);
					collectionItem.removeItem(lastItem);
					indexItem = addIndexTreeItem(collectionItem, newItemContent.getID());
					collectionItem.addItem(lastItem);
					collectionItem.setState(true, false);
				}
				// A new index gets only the add-lookup entry; selecting it fires a selection event
				// that shows its detail on the right.
				addAdditionTreeItem(indexItem, AdditionTreeItem.LOOKUP);
				tree.setSelectedItem(indexItem);
			}
		}
		else if (content instanceof LookupItemContent)
		{
			LookupItemContent newLookupContent = (LookupItemContent) content;
			// The lookup's ID is its index ID, which finds the real index node; the last child
			// there is the add-lookup entry and is moved back to the end.
			TreeItem indexItem = itemMap.get(newLookupContent.getID());
			TreeItem lastItem = indexItem.getChild(indexItem.getChildCount() - 1);
			indexItem.removeItem(lastItem);
			LookupTreeItem lookupItem = addLookupTreeItem(indexItem, newLookupContent.getID(), newLookupContent.getConnection());
			indexItem.addItem(lastItem);
			// Opened without firing events, so onTreeItemStateChanged does not reload the lookups
			// and wipe the new node.
			indexItem.setState(true, false);
			tree.setSelectedItem(lookupItem);
		}
	}	

	// REMEMBER TO HANDLE THE REMOVAL FROM THE DICTIONARY!!!
	public void itemRemoved(String itemID)
	{
		try
		{
			// The ID must match an itemMap key (index ID, collection title or indexID_connection);
			// unknown IDs are ignored.
			TreeItem item = itemMap.get(itemID);
			if (item != null)
			{
				item.remove();
				itemMap.remove(itemID);
				
				// ALSO REMOVE ALL THE LINKS POINTING TO THE REMOVED ITEM
				ArrayList linkList = linkMap.get(itemID);
				if (linkList != null)
				{
					for (int i = 0; i < linkList.size(); i++)
						((TreeItem) linkList.get(i)).remove();
					linkMap.remove(itemID);
				}
			}
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	// SELECTING A LINK MOVES THE SELECTION TO THE REAL INDEX IT POINTS TO
	public void onTreeItemSelected(TreeItem item) 
	{
		if (item instanceof IndexTreeItem)
		{
			IndexTreeItem indexItem = (IndexTreeItem) item;
			if (indexItem.isLink())
			{
				// The real node is found by the shared index ID; opening its parent without events
				// makes it visible, and selecting it fires a new selection that the page treats as
				// a real index.
				IndexTreeItem trueIndex = (IndexTreeItem) itemMap.get(indexItem.getIndexID());
				trueIndex.getParentItem().setState(true, false);
				tree.setSelectedItem(trueIndex);
			}
		}
	}

	
	
	
	// GETS CALLED ANYTIME AN ITEM IS EXPANDED OR COLLAPSED; EXPANDING A REAL
	// INDEX LOADS ITS LOOKUPS
	public void onTreeItemStateChanged(TreeItem item) 
	{
		// Only opening counts; collapsing does nothing, and links never load lookups. Each opening
		// fetches the list again.
		if (item instanceof IndexTreeItem && item.getState())
		{
			IndexTreeItem indexItem = (IndexTreeItem) item;
			if (!indexItem.isLink()) getLookups(indexItem);
		}
	}

	/**
	 * Icons for every node kind, combined into one bundle from the annotated paths.
	 */
	public interface Images extends ImageBundle, TreeImages 
	{
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/collectionName.png")
		AbstractImagePrototype nameImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/indexedColName.png")
		AbstractImagePrototype indexedNameImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/collection.png")
		AbstractImagePrototype collectionImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/indexedCollection.png")
		AbstractImagePrototype indexedColImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/test.png")
		AbstractImagePrototype testImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/index.png")
		AbstractImagePrototype indexImage();

		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/index_link.png")
		AbstractImagePrototype indexLinkImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/lookup.png")
		AbstractImagePrototype lookupImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/new.gif")
		AbstractImagePrototype newIndexImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/new_lookup.gif")
		AbstractImagePrototype newLookupImage();
		
		@Resource("org/cytato/portlets/admin/geoindexportlet/gwt/public/new_collection.gif")
		AbstractImagePrototype newCollectionImage();
	}
	
	// ONE FOR EACH COLLECTION
	// UPDATING THE ICON REQUIRES CAREFUL REFRESH OPERATIONS
	public class CollectionTreeItem extends TreeItem
	{
		/**
		 * Counts index nodes added directly plus those reported by nested collection nodes; the
		 * icon changes only on 0 to 1 and 1 to 0, e.g. going from 2 to 1 keeps the indexed icon.
		 */
		private int indexCount = 0;
		private String title;
		AbstractImagePrototype unindexedImage, indexedImage;
		
		public CollectionTreeItem(String title,  
				AbstractImagePrototype indexedImage, AbstractImagePrototype unindexedImage)
		{
			// Starts with the unindexed icon until an index is added.
			super(SafeHtmlUtils.fromTrustedString(toHTML(unindexedImage, title)));
			this.title = title;
			this.unindexedImage = unindexedImage;
			this.indexedImage = indexedImage;
		}
		
		/**
		 * Only IndexTreeItem children, links included, affect the count.
		 */
		public void addItem(TreeItem item)
		{
			super.addItem(item);
			if (item instanceof IndexTreeItem) indexAdded();
		}
		public void removeItem(TreeItem item)
		{
			super.removeItem(item);
			if (item instanceof IndexTreeItem) indexRemoved();
		}
		
		public void indexAdded()
		{
			indexCount++;
			if (indexCount == 1) 
				setHTML(toHTML(indexedImage, title));
			// Propagates upward so an enclosing collection node also counts the index.
			if (getParentItem() != null && getParentItem() instanceof CollectionTreeItem)
				((CollectionTreeItem) getParentItem()).indexAdded();
		}
		
		public void indexRemoved()
		{
			indexCount--;
			if (indexCount == 0)
				setHTML(toHTML(unindexedImage, title));
			if (getParentItem() != null && getParentItem() instanceof CollectionTreeItem)
				((CollectionTreeItem) getParentItem()).indexRemoved();
		}
	}
	
	
	public class AdditionTreeItem extends TreeItem
	{
		/**
		 * Compared with equals by the page and without regard to case by addAdditionTreeItem.
		 */
		public static final String COLLECTION = "COLLECTION";
		public static final String INDEX = "INDEX";
		public static final String LOOKUP = "LOOKUP";
		private String type;
		
		public AdditionTreeItem(String caption, String type)
		{
			super(SafeHtmlUtils.fromTrustedString(caption));
			this.type = type;
		}
		
		public String getType() { return type; }
	}
	
	
	public class IndexTreeItem extends TreeItem
	{
		private String indexID;
		/**
		 * Fixed at creation; a link shares its indexID with the real node that itemMap holds.
		 */
		private boolean isLink;
		
		public IndexTreeItem(String caption, String indexID, boolean isLink)
		{
			super(SafeHtmlUtils.fromTrustedString(caption));
			this.indexID = indexID;
			this.isLink = isLink;
		}
		
		public String getIndexID() { return indexID; }
		public boolean isLink() { return isLink; }
	}
	
	
	public class LookupTreeItem extends TreeItem
	{
		/**
		 * ID of the index the lookup belongs to, used by the page together with the connection
		 * number.
		 */
		private String indexID;
		private int connectionID;
		
		public LookupTreeItem(String caption, String indexID, int connectionID)
		{ 
			super(SafeHtmlUtils.fromTrustedString(caption));
			this.indexID = indexID;
			this.connectionID = connectionID;
		}
		
		public String getIndexID() { return indexID; }
		public int getConnectionID() { return connectionID; } 
	}
}
