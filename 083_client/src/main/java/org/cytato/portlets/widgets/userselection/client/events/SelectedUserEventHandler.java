/*
 * Callback contract for GWT event handlers that receive a SelectedUserEvent through
 * onSelectedUser.
 */
package org.cytato.portlets.widgets.userselection.client.events;

import com.google.gwt.event.shared.EventHandler;

public interface SelectedUserEventHandler extends EventHandler {

	void onSelectedUser(SelectedUserEvent selectedUserEvent);
	
}
