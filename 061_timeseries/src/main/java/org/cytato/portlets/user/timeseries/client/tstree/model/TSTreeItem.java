package org.cytato.portlets.user.timeseries.client.tstree.model;

/**
 * Something shown in the tree: an item or a basket.
 */
public interface TSTreeItem {

	public TSTreeItemType getTreeItemType();
}
