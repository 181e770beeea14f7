package org.cytato.portlets.widgets.userselection.client.events;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.widgets.userselection.shared.UserBean;

/**
 * The Class SelectedUserEvent.
 *
 * 
 */
public class SelectedUserEvent extends GwtEvent<SelectedUserEventHandler> {
	/**
	 * Handlers registered under this instance receive the event; getAssociatedType returns it so
	 * the bus can route the event to them.
	 */
	public static GwtEvent.Type<SelectedUserEventHandler> TYPE = new GwtEvent.Type<SelectedUserEventHandler>();
	
	private UserBean user;
	
	/**
	 * Gets the selected user.
	 *
	 * @return the selected user
	 */
	public UserBean getSelectedUser(){
		return this.user;
	}
	
	/**
	 * Instantiates a new selected user event.
	 *
	 * @param itemSelected the selected user
	 */
	public SelectedUserEvent(UserBean itemSelected) {
		// Stored as given, with no null check, so handlers may receive null from getSelectedUser.
		this.user = itemSelected;
	}
	
	@Override
	public com.google.gwt.event.shared.GwtEvent.Type<SelectedUserEventHandler> getAssociatedType() {
		return TYPE;
	}
	
	@Override
	protected void dispatch(SelectedUserEventHandler handler) {
		handler.onSelectedUser(this);
	}

}
