package org.cytato.portlets.user.gcubegisviewer.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * A subscriber handler for management of SaveEvent
 */
public interface SaveHandler extends EventHandler {
	
	/**
	 * Implementers must provide all three callbacks, each receiving a SaveEvent.
	 */
	public void onSave(SaveEvent event);
	
	public void onSaveSuccess(SaveEvent event);
	
	public void onSaveFailure(SaveEvent event);
}
