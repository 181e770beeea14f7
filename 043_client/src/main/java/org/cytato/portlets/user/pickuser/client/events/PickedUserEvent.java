/*
 * Carries the picked PickingUser from PickUsersDialog to PickedUserEventHandler listeners;
 * handlers registered under TYPE receive it through onSelectedUser when the event is fired on a
 * HandlerManager.
 */
package org.cytato.portlets.user.pickuser.client.events;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.pickuser.shared.PickingUser;

/**
 * Fired when a user is picked from the suggestions.
 */
public class PickedUserEvent extends GwtEvent<PickedUserEventHandler> {

	/**
	 * Shared key for registering handlers and matching fired events.
	 */
	public static Type<PickedUserEventHandler> TYPE = new Type<PickedUserEventHandler>();
	private PickingUser user;
	
	public PickingUser getSelectedUser() {
		
		return user;
	}

	public PickedUserEvent(PickingUser user) {
		
		this.user = user;
	}

	@Override
	public Type<PickedUserEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(PickedUserEventHandler handler) {

		handler.onSelectedUser(this);
	}
}
