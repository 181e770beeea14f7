package org.cytato.portlets.user.gcubegisviewer.client.event;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

/**
 * Declare a method for adding handlers that will be fired by SaveEvent
 */
public interface HasSaveHandlers extends HasHandlers {
	
	/**
	 * Keep the returned registration to remove the handler later.
	 */
	public HandlerRegistration addSaveHandler(SaveHandler handler);
}
