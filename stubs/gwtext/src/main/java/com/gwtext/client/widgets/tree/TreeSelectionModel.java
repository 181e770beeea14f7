/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.List;

/** The selected nodes of a tree. */
public abstract class TreeSelectionModel extends com.gwtext.client.core.JsObject {
	protected final List<TreeNode> selected = new ArrayList<TreeNode>();
	TreePanel tree;

	/** Selects the node (with the others, when keepExisting and several may be selected). */
	public abstract void select(TreeNode node, boolean keepExisting);

	public void select(TreeNode node) {
		select(node, false);
	}

	public boolean isSelected(TreeNode node) {
		return selected.contains(node);
	}

	public void clearSelections() {
		List<TreeNode> old = new ArrayList<TreeNode>(selected);
		selected.clear();
		for (TreeNode n : old)
			n.restyle();
		if (!old.isEmpty()) changed();
	}

	protected abstract void changed();
}
