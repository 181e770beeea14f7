package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Failure event handler.
 * 
 */
public interface FailureEventHandler extends EventHandler {

	/**
	 * A failure event occurred
	 */
	public void onFailure(FailureEvent event) ;
	
}
