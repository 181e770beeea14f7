package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * DataGrid is ready event handler.
 * 
 */
public interface GridReadyEventHandler extends EventHandler {
	
	/**
	 * On DataGrid ready
	 */
	public void onGridReady(GridReadyEvent event) ;
	
}
