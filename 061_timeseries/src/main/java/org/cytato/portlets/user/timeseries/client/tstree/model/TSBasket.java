package org.cytato.portlets.user.timeseries.client.tstree.model;

/**
 * A basket of the tree, holding the items of one type.
 */
public class TSBasket implements TSTreeItem {

	public enum BasketType {
		ALL, CSV, CURATION, TIME_SERIES;
	}

	protected BasketType type;

	public TSBasket(BasketType type) {
		this.type = type;
	}

	public BasketType getType() {
		return type;
	}

	public TSTreeItemType getTreeItemType() {
		return TSTreeItemType.BASKET;
	}
}
