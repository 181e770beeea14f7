package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Table is ready event handler.
 * 
 */
public interface TableReadyEventHandler extends EventHandler {
	
	/**
	 * On table ready
	 */
	public void onTableReady(TableReadyEvent event) ;
	
}
