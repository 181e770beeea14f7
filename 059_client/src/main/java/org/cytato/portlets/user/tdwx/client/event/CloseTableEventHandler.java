package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Close table event handler.
 * 
 */
public interface CloseTableEventHandler extends EventHandler {
	
	/**
	 * On close table event
	 */
	public void onCloseTable(CloseTableEvent event) ;

}
