/*
 * An event with no data; handlers registered under TYPE receive it through onUsersFetched(this).
 */
package org.cytato.portlets.widgets.userselection.client.events;

import com.google.gwt.event.shared.GwtEvent;

public class UsersFetchedEvent extends GwtEvent<UsersFetchedEventHandler> {

	/**
	 * A single shared key that handlers register under.
	 */
	public static GwtEvent.Type<UsersFetchedEventHandler> TYPE = new GwtEvent.Type<UsersFetchedEventHandler>();

	@Override
	public GwtEvent.Type<UsersFetchedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(UsersFetchedEventHandler handler) {
		handler.onUsersFetched(this);
	}
}
