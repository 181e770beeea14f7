/*
 * Represents a tree entry that groups items by basket type and always reports itself as a BASKET
 * tree item. Its text form looks like "TSBasket [type=CSV]".
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

public class TSBasket implements TSTreeItem {

	public enum BasketType {
		ALL,
		CSV,
		CURATION,
		CODE_LIST
	};
	
	
	protected BasketType type;
	
	public TSBasket(BasketType type) {
		this.type = type;
	}
	
	@Override
	public TSTreeItemType getTreeItemType() {
		return TSTreeItemType.BASKET;
	}

	public BasketType getType() {
		return type;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TSBasket [type=");
		builder.append(type);
		builder.append("]");
		return builder.toString();
	}
}
