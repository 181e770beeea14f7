package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Open table event handler.
 * 
 */
public interface OpenTableEventHandler extends EventHandler {
	
	/**
	 * Open table
	 */
	public void onOpenTable(OpenTableEvent event) ;
	
}
