package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface ReLoadListIOccurrencesEventHandler.
 *
 */
public interface ReLoadListIOccurrencesEventHandler extends EventHandler {

	/**
	 * On load list imported occurrences.
	 *
	 * @param reloadListOccurrencesEvent the reload list occurrences event
	 */
	void onLoadListImportedOccurrences(ReLoadListOccurrencesEvent reloadListOccurrencesEvent);
}
