/*
 * Reports how the save popup closed. Cancel fires it with both values null, while Save fires it
 * only with a selected item and a non-empty trimmed name.
 */
package org.cytato.portlets.user.workspace.lighttree.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.workspace.lighttree.client.Item;

/**
 * Fired when a light tree popup closes: canceled, or with the chosen item and name.
 */
public class PopupEvent extends GwtEvent<PopupHandler> {

	public static final Type<PopupHandler> TYPE = new Type<PopupHandler>();

	protected final Item selectedItem;
	protected final String name;

	public PopupEvent(Item selectedItem, String name) {
		this.selectedItem = selectedItem;
		this.name = name;
	}

	public boolean isCanceled() {
		// Only the item is tested; a canceled event also has a null name.
		return selectedItem == null;
	}

	public Item getSelectedItem() {
		return selectedItem;
	}

	public String getName() {
		return name;
	}

	@Override
	public Type<PopupHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(PopupHandler handler) {
		handler.onPopup(this);
	}
}
