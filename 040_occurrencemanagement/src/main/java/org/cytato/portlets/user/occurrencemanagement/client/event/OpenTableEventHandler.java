package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface OpenTableEventHandler.
 *
 */
public interface OpenTableEventHandler extends EventHandler{

	/**
	 * On open table.
	 *
	 * @param openTableEvent the open table event
	 */
	void onOpenTable(OpenTableEvent openTableEvent);
}
