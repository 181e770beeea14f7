package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface DetailsComputationSelectedEventHandler.
 *
 */
public interface DetailsComputationSelectedEventHandler extends EventHandler {
		
	/**
	 * On selected computation.
	 *
	 * @param event the event
	 */
	void onSelectedComputation(DetailsComputationSelectedEvent event);
}
