/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.PanelListener;
import com.gwtext.client.widgets.tree.TreeNode;

/** Clicks on a tree's nodes, and their opening and closing. */
public interface TreePanelListener extends PanelListener {
	default void onClick(TreeNode node, EventObject e) {
	}

	default void onDblClick(TreeNode node, EventObject e) {
	}

	default void onContextMenu(TreeNode node, EventObject e) {
	}

	default void onExpandNode(TreeNode node) {
	}

	default void onCollapseNode(TreeNode node) {
	}
}
