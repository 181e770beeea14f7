package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface LoadListOccurrencesFromStoreEventHandler.
 *
 */
public interface LoadListOccurrencesFromStoreEventHandler extends EventHandler {

	/**
	 * On load list occurrences from store.
	 *
	 * @param loadListOccurrencesFromStoreEvent the load list occurrences from store event
	 */
	void onLoadListOccurrencesFromStore(LoadListOccurrencesFromStoreEvent loadListOccurrencesFromStoreEvent);
}
