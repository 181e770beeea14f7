/*
 * Builds the geo-index admin screen: a split panel with the index tree on the left and, on the
 * right, four stacked panels of which tree selection shows at most one. The tree is given this
 * object as a listener, so each selection reaches onTreeItemSelected, which picks the panel by
 * item type and fills it. The add panels report new items to the tree and the detail panels report
 * removals, so the tree keeps in step with changes made on the right.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.WindowResizeListener;
import com.google.gwt.user.client.ui.HorizontalSplitPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index.AddIndexPanel;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index.IndexDetail;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup.AddLookupPanel;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup.LookupDetail;

public class GeoIndexManagementPortletG 
implements EntryPoint, WindowResizeListener, TreeListener
{
	private VerticalPanel indexPanel;
	private IndexDetail indexDetail;
	private LookupDetail lookupDetail;
	private AddIndexPanel addIndexPanel;
	private AddLookupPanel addLookupPanel;

	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() 
	{
		try
		{
			// Passing this makes the tree deliver its selection events to onTreeItemSelected
			// below.
			IndexExplorer explorer = new IndexExplorer(this);
			indexPanel = new VerticalPanel();
			indexDetail = new IndexDetail();
			// All four right-hand panels start hidden; only their visibility changes after load,
			// driven by tree selection.
			indexDetail.setVisible(false); 
			lookupDetail = new LookupDetail();
			lookupDetail.setVisible(false);
			addIndexPanel = new AddIndexPanel();
			addIndexPanel.setVisible(false);
			// The explorer is told of every add and remove, so it can insert or drop the matching
			// tree nodes.
			addIndexPanel.addItemAddedListener(explorer);
			addLookupPanel = new AddLookupPanel();
			addLookupPanel.setVisible(false);
			addLookupPanel.addItemAddedListener(explorer);

			indexPanel.add(indexDetail);
			indexPanel.add(lookupDetail);
			indexPanel.add(addIndexPanel);
			indexPanel.add(addLookupPanel);
			indexDetail.addItemRemovedListener(explorer);
			lookupDetail.addItemRemovedListener(explorer);

			HorizontalSplitPanel outer = new HorizontalSplitPanel();
			outer.setSize("99%", "450px");
			outer.setLeftWidget(explorer);
			outer.setRightWidget(indexPanel);
			// The host page must contain an element with this id; otherwise the add throws and the
			// catch below only prints the trace.
			RootPanel.get("GeoIndexManager").add(outer);
			
			indexPanel.setWidth("100%");
			indexDetail.setWidth("100%");
			lookupDetail.setWidth("100%");
			Window.addWindowResizeListener(this);
			
			// Deferred so it runs after the current load work finishes, using the window size as
			// it is at that point.
			DeferredCommand.addCommand(new Command() {
				public void execute() {
					onWindowResized(Window.getClientWidth(), Window.getClientHeight());
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onWindowResized(int width, int height) 
	{
	}

	public void onTreeItemSelected(TreeItem item) 
	{
		// Link items are skipped here; the explorer moves the selection to the real index, which
		// arrives as a second selection event.
		if (item instanceof IndexExplorer.IndexTreeItem)
		{
			IndexExplorer.IndexTreeItem indexItem = (IndexExplorer.IndexTreeItem) item;
			if (!indexItem.isLink())
			{
				lookupDetail.setVisible(false);
				indexDetail.setVisible(true);
				addIndexPanel.setVisible(false);
				addLookupPanel.setVisible(false);
				indexDetail.updateDetail(indexItem.getIndexID());
			}
		}
		else if (item instanceof IndexExplorer.LookupTreeItem)
		{
			// A lookup is identified by its index ID plus its connection number.
			String idxID = ((IndexExplorer.LookupTreeItem) item).getIndexID(); 
			int connID = ((IndexExplorer.LookupTreeItem) item).getConnectionID();
			indexDetail.setVisible(false);
			lookupDetail.setVisible(true);
			addIndexPanel.setVisible(false);
			addLookupPanel.setVisible(false);
			lookupDetail.updateDetail(idxID, connID);
		}
		else if (item instanceof IndexExplorer.AdditionTreeItem)
		{
			IndexExplorer.AdditionTreeItem addItem = (IndexExplorer.AdditionTreeItem) item;
			// A collection entry passes null as the parent; an index entry passes the text of its
			// parent collection node and a lookup entry the text of its parent index node.
			if (addItem.getType().equals(IndexExplorer.AdditionTreeItem.COLLECTION))
			{
				addIndexPanel.update(null);
				addIndexPanel.setVisible(true);
				addLookupPanel.setVisible(false);
			}
			else if (addItem.getType().equals(IndexExplorer.AdditionTreeItem.INDEX))
			{
				addIndexPanel.update(addItem.getParentItem().getText());
				addIndexPanel.setVisible(true);
				addLookupPanel.setVisible(false);
			}
			else if (addItem.getType().equals(IndexExplorer.AdditionTreeItem.LOOKUP))
			{
				addLookupPanel.update(addItem.getParentItem().getText());
				addLookupPanel.setVisible(true);
				addIndexPanel.setVisible(false);
			}
			// Detail panels hide for every addition item; if the type matches none of the three,
			// the add panels keep whatever visibility they had.
			indexDetail.setVisible(false);
			lookupDetail.setVisible(false);
		}
		else
		{
			// Collections, placeholder text items and any other item clear the right side.
			indexDetail.setVisible(false);
			lookupDetail.setVisible(false);
			addIndexPanel.setVisible(false);
			addLookupPanel.setVisible(false);
		}
	}

	public void onTreeItemStateChanged(TreeItem item) 
	{

	}
}
