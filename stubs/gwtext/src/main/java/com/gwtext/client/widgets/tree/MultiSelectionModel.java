/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.List;

import com.gwtext.client.widgets.tree.event.MultiSelectionModelListener;

/** Several selected nodes (a click with the control key adds one). */
public class MultiSelectionModel extends TreeSelectionModel {
	private final List<MultiSelectionModelListener> listeners = new ArrayList<MultiSelectionModelListener>();

	public void addSelectionModelListener(MultiSelectionModelListener listener) {
		listeners.add(listener);
	}

	public void select(TreeNode node, boolean keepExisting) {
		if (selected.size() == 1 && selected.get(0) == node && !keepExisting) return;
		List<TreeNode> old = new ArrayList<TreeNode>(selected);
		if (!keepExisting) selected.clear();
		if (!selected.contains(node)) selected.add(node);
		for (TreeNode n : old)
			n.restyle();
		node.restyle();
		changed();
	}

	public TreeNode[] getSelectedNodes() {
		return selected.toArray(new TreeNode[selected.size()]);
	}

	protected void changed() {
		for (MultiSelectionModelListener l : new ArrayList<MultiSelectionModelListener>(listeners))
			l.onSelectionChange(this, getSelectedNodes());
	}
}
