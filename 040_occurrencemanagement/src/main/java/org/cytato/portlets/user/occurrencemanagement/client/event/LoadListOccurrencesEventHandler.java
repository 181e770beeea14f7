package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface LoadListOccurrencesEventHandler.
 *
 */
public interface LoadListOccurrencesEventHandler extends EventHandler {

	/**
	 * On load list occurrences.
	 *
	 * @param loadListOccurrencesEvent the load list occurrences event
	 */
	void onLoadListOccurrences(LoadListOccurrencesEvent loadListOccurrencesEvent);
}
