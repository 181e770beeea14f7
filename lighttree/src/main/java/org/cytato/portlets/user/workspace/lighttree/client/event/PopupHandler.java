/*
 * Receives the PopupEvent fired when the save popup closes.
 */
package org.cytato.portlets.user.workspace.lighttree.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface PopupHandler extends EventHandler {

	void onPopup(PopupEvent event);
}
