package org.cytato.portlets.user.workspace.lighttree.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handles a change of the name typed in the save panel.
 */
public interface NameChangeHandler extends EventHandler {

	void onNameChange(NameChangeEvent event);
}
