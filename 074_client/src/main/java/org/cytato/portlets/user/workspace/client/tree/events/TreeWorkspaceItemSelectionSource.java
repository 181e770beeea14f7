/*
 * Turns selection changes in a multi-selection tree into workspace item selection events through
 * the inherited fire method.
 */
package org.cytato.portlets.user.workspace.client.tree.events;

import com.gwtext.client.widgets.tree.MultiSelectionModel;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.event.MultiSelectionModelListener;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionEventSource;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

/**
 * Tells of the item of the tree node selected.
 */
public class TreeWorkspaceItemSelectionSource extends WorkspaceItemSelectionEventSource implements MultiSelectionModelListener {

	public void onSelectionChange(MultiSelectionModel sm, TreeNode[] nodes) {
		// Only the first selected node counts; an empty selection or a node whose user object is
		// not a workspace item fires nothing.
		if (nodes.length > 0 && nodes[0].getUserObject() instanceof GWTWorkspaceItem)
			fireWorkspaceItemSelection((GWTWorkspaceItem) nodes[0].getUserObject());
	}
}
