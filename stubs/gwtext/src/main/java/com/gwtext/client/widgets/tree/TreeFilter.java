/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import com.gwtext.client.data.Node;

/** Hides the nodes a callback refuses (and with them their children); clear shows all again. */
public class TreeFilter extends com.gwtext.client.core.JsObject {
	private final TreePanel tree;

	public TreeFilter(TreePanel tree) {
		this.tree = tree;
	}

	public void filterBy(TreeTraversalCallback cb) {
		TreeNode root = tree.getRootNode();
		if (root != null)
			for (Node c : root.getChildNodes())
				filter((TreeNode) c, cb);
	}

	private void filter(TreeNode n, TreeTraversalCallback cb) {
		n.item.setVisible(cb.execute(n));
		for (Node c : n.getChildNodes())
			filter((TreeNode) c, cb);
	}

	public void clear() {
		filterBy(new TreeTraversalCallback() {
			public boolean execute(TreeNode node) {
				return true;
			}
		});
	}
}
