package org.cytato.portlets.user.codelistmanagement.client.data;

import java.io.Serializable;

/**
 * An item of the tree: a CSV, a CSV import, a curation or a code list. Two items are equal when they have
 * the same type and id.
 */
public abstract class TSItem implements TSTreeItem, Serializable {

	private static final long serialVersionUID = 1L;

	protected TSItemType itemType;
	protected String id;

	protected TSItem() {
	}

	public TSItem(TSItemType itemType, String id) {
		this.itemType = itemType;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public TSItemType getItemType() {
		return itemType;
	}

	@Override
	public TSTreeItemType getTreeItemType() {
		return TSTreeItemType.ITEM;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TSItem && ((TSItem) o).itemType == itemType && String.valueOf(id).equals(((TSItem) o).id);
	}

	@Override
	public int hashCode() {
		return String.valueOf(id).hashCode();
	}

	@Override
	public String toString() {
		return itemType + " id=" + id;
	}
}
