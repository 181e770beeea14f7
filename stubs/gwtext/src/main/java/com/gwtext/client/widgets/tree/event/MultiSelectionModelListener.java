/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.widgets.tree.MultiSelectionModel;
import com.gwtext.client.widgets.tree.TreeNode;

public interface MultiSelectionModelListener {
	default void onSelectionChange(MultiSelectionModel sm, TreeNode[] nodes) {
	}
}
