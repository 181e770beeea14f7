package org.cytato.portlets.user.workspace.lighttree.client.event;

import org.cytato.portlets.user.workspace.lighttree.client.Item;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired when an item of the light tree is selected: the item and whether it may be chosen.
 */
public class ItemSelectionEvent extends GwtEvent<ItemSelectionHandler> {

	public static final Type<ItemSelectionHandler> TYPE = new Type<ItemSelectionHandler>();

	protected final Item selectedItem;
	protected final boolean selectable;

	public ItemSelectionEvent(Item selectedItem, boolean selectable) {
		this.selectedItem = selectedItem;
		this.selectable = selectable;
	}

	public Item getSelectedItem() {
		return selectedItem;
	}

	public boolean isSelectable() {
		return selectable;
	}

	@Override
	public Type<ItemSelectionHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ItemSelectionHandler handler) {
		handler.onSelection(this);
	}
}
