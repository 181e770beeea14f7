package org.cytato.portlets.user.pickuser.client.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Implemented by listeners of PickedUserEvent, registered under PickedUserEvent.TYPE.
 */
public interface PickedUserEventHandler extends EventHandler {

	/**
	 * Called when a user has been picked.
	 * @param pickedUserEvent 
	 */
	void onSelectedUser(PickedUserEvent pickedUserEvent);

}
