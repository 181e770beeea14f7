package org.cytato.portlets.user.timeseries.client.tstree;

import com.gwtext.client.widgets.tree.TreeNode;

/** TimeSeriesGwtTest's view of the tree's baskets and search field. */
public class TSTreeAccess {

	private final TSTree tree;

	public TSTreeAccess(TSTree tree) {
		this.tree = tree;
	}

	public TreeNode csv() {
		return tree.csvBasket;
	}

	public TreeNode curation() {
		return tree.curationBasket;
	}

	public TreeNode ts() {
		return tree.tsBasket;
	}

	/** Types the text in the search field, as the key listener hands it on. */
	public void search(String text) {
		tree.searchField.setValue(text);
		tree.updateFilteringCondition(false);
	}

	public void select(TreeNode node) {
		node.select();
	}
}
