package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handler of time series variable removal event.
 *
 *
 * @param <T> type of the removed variable.
 */
public interface RemoveHandler<T> extends EventHandler {

	/**
	 * Method to handle removal variable event.
	 * 
	 * @param event the removal variable event
	 */
	void onRemove(RemoveEvent<T> event);
}
