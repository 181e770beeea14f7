/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.List;

import com.gwtext.client.widgets.tree.event.DefaultSelectionModelListener;

/** One selected node at a time. */
public class DefaultSelectionModel extends TreeSelectionModel {
	private final List<DefaultSelectionModelListener> listeners = new ArrayList<DefaultSelectionModelListener>();

	public void addSelectionModelListener(DefaultSelectionModelListener listener) {
		listeners.add(listener);
	}

	/**
	 * keepExisting is ignored: the node replaces any earlier selection, as in Ext's
	 * single-selection tree model.
	 */
	public void select(TreeNode node, boolean keepExisting) {
		TreeNode old = getSelectedNode();
		if (old == node) return;
		for (DefaultSelectionModelListener l : new ArrayList<DefaultSelectionModelListener>(listeners))
			if (!l.doBeforeSelect(this, node, old)) return;
		selected.clear();
		selected.add(node);
		if (old != null) old.restyle();
		node.restyle();
		changed();
	}

	public TreeNode getSelectedNode() {
		return selected.isEmpty() ? null : selected.get(0);
	}

	protected void changed() {
		for (DefaultSelectionModelListener l : new ArrayList<DefaultSelectionModelListener>(listeners))
			l.onSelectionChange(this, getSelectedNode());
	}
}
