/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.gwtext.client.core.SortDir;
import com.gwtext.client.data.Node;

/** Orders the children of a node by text (folders first when asked). */
public class TreeSorter extends com.gwtext.client.core.JsObject {
	private final TreeSorterConfig config;

	public TreeSorter(TreePanel tree, TreeSorterConfig config) {
		this.config = config;
	}

	public void sort(TreeNode node) {
		List<Node> cs = new ArrayList<Node>();
		for (Node n : node.getChildNodes())
			cs.add(n);
		final int sign = config.dir == SortDir.DESC ? -1 : 1;
		Collections.sort(cs, new Comparator<Node>() {
			public int compare(Node a, Node b) {
				if (config.folderSort && a.isLeaf() != b.isLeaf()) return a.isLeaf() ? 1 : -1;
				return sign * text(a).compareToIgnoreCase(text(b));
			}
		});
		for (Node n : cs)
			node.appendChild(n);
	}

	private static String text(Node n) {
		String t = n instanceof TreeNode ? ((TreeNode) n).getText() : null;
		return t == null ? "" : t;
	}
}
