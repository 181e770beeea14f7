package org.cytato.portlets.user.workspace.lighttree.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handles the selection of an item of the light tree.
 */
public interface ItemSelectionHandler extends EventHandler {

	void onSelection(ItemSelectionEvent event);
}
