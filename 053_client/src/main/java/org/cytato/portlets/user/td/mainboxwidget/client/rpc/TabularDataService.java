package org.cytato.portlets.user.td.mainboxwidget.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * Interface exposing the Tabular Data services as RPC
 * 
 */
@RemoteServiceRelativePath("tds")
public interface TabularDataService extends RemoteService{
	
	/**
	 * Served at module path tds; the Async interface must mirror this signature.
	 */
	public String hello() throws IllegalArgumentException;
}
