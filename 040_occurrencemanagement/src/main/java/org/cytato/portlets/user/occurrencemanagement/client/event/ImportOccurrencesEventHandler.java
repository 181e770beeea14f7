package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface ImportOccurrencesEventHandler.
 *
 */
public interface ImportOccurrencesEventHandler extends EventHandler{

	/**
	 * On import occurrences.
	 *
	 * @param importOccurrencesEvent the import occurrences event
	 */
	void onImportOccurrences(ImportOccurrencesEvent importOccurrencesEvent);
}
