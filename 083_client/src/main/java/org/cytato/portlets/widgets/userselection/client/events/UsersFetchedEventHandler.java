/*
 * Callback contract for GWT event handlers that receive a UsersFetchedEvent through
 * onUsersFetched.
 */
package org.cytato.portlets.widgets.userselection.client.events;

import com.google.gwt.event.shared.EventHandler;

public interface UsersFetchedEventHandler extends EventHandler {

	void onUsersFetched(UsersFetchedEvent usersFetchedEvent);
	
}
