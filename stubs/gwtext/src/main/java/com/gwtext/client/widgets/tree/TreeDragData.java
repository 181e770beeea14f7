/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import com.gwtext.client.dd.DragData;

/** The node dragged from a tree. */
public class TreeDragData extends DragData {
	private final TreeNode node;

	public TreeDragData(TreeNode node) {
		this.node = node;
	}

	public TreeNode getTreeNode() {
		return node;
	}
}
