package org.cytato.portlets.user.codelistmanagement.client.tstree;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.gwtext.client.widgets.tree.DefaultSelectionModel;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.event.DefaultSelectionModelListener;

import org.cytato.portlets.user.codelistmanagement.client.data.TSBasket;
import org.cytato.portlets.user.codelistmanagement.client.data.TSTreeItem;

/**
 * Turns gwt-ext selection changes into GWT SelectionEvents on the given source, so handlers
 * receive TSTreeItem values rather than tree nodes.
 */
public class SampleTreeListener implements DefaultSelectionModelListener {

	protected HasSelectionHandlers<TSTreeItem> source;
	
	public SampleTreeListener(HasSelectionHandlers<TSTreeItem> source) {
		this.source = source;
	}

	/**
	 * Every node can be selected.
	 */
	public boolean doBeforeSelect(DefaultSelectionModel sm, TreeNode newNode, TreeNode oldNode) {
		return true;
	}

	public void onSelectionChange(DefaultSelectionModel sm, TreeNode node) {
		Log.trace("Tree Selection node: " + node);
		
		// A null node fires nothing, and its user object is never read.
		if (node == null)
			return;
		// check which kind of node is selected
		Object userObject = node.getUserObject();
		// A basket node carries its BasketType and fires its TSBasket; folder and root nodes carry
		// other user objects or none, so selecting them fires no event.
		if (userObject instanceof TSBasket.BasketType) userObject = new TSBasket((TSBasket.BasketType) userObject);
		if (userObject instanceof TSTreeItem) {
			TSTreeItem tsNode = (TSTreeItem) userObject;
			Log.trace("Selected node " + tsNode);
			
			SelectionEvent.fire(source, tsNode);
		}
	}

}
