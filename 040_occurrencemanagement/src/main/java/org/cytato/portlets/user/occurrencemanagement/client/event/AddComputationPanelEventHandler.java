package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface AddComputationPanelEventHandler.
 *
 */
public interface AddComputationPanelEventHandler extends EventHandler {
		
	/**
	 * On add computation panel.
	 *
	 * @param event the event
	 */
	void onAddComputationPanel(AddComputationPanelEvent event);
}
