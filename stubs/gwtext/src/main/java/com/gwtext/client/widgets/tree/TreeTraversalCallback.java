/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

public interface TreeTraversalCallback {
	boolean execute(TreeNode node);
}
