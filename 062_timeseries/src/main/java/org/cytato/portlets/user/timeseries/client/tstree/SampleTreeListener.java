/*
 * Bridges the gwt-ext tree selection model to GWT selection events. When a node is selected, its
 * user object is turned into a TSTreeItem and a SelectionEvent carrying it is fired on the source,
 * so handlers registered on that source are told.
 */
package org.cytato.portlets.user.timeseries.client.tstree;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.gwtext.client.widgets.tree.DefaultSelectionModel;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.event.DefaultSelectionModelListener;

import org.cytato.portlets.user.timeseries.client.tstree.model.TSBasket;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;

public class SampleTreeListener implements DefaultSelectionModelListener {
	/**
	 * Widget on which each SelectionEvent is fired; handlers added to it receive the selected
	 * item.
	 */
	protected HasSelectionHandlers<TSTreeItem> source;
	
	public SampleTreeListener(HasSelectionHandlers<TSTreeItem> source) {
		this.source = source;
	}

	public void onSelectionChange(DefaultSelectionModel sm, TreeNode node) {
		Log.trace("Tree Selection node: "+node);
		// Nothing is fired for a null node.
		if (node==null) return;
		Object userObject = node.getUserObject();
		// A basket node carries its BasketType and fires its TSBasket; other nodes whose user object
		// is not a TSTreeItem fire no event.
		if (userObject instanceof TSBasket.BasketType) userObject = new TSBasket((TSBasket.BasketType) userObject);
		if (userObject instanceof TSTreeItem) {
			TSTreeItem tsNode = (TSTreeItem) userObject;
			
			Log.trace("Selected node "+tsNode);
			// The item is passed to handlers as is, so a basket selection delivers a fresh
			// TSBasket each time rather than a shared instance.
			SelectionEvent.fire(source, tsNode);
		}
		
	}

	public boolean doBeforeSelect(DefaultSelectionModel sm, TreeNode newNode,
			TreeNode oldNode) {
		// Every selection change is accepted, so each one reaches onSelectionChange.
		return true;
	}

}
