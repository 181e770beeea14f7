package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface NewComputationEventHandler.
 *
 */
public interface NewComputationEventHandler extends EventHandler {
		
	/**
	 * On new computation.
	 *
	 * @param newComputationEvent the new computation event
	 */
	void onNewComputation(NewComputationEvent newComputationEvent);
}
