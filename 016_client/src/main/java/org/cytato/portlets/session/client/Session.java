/*
 * GWT module entry point whose onModuleLoad does nothing at load.
 */
package org.cytato.portlets.session.client;

import com.google.gwt.core.client.EntryPoint;

/**
 * Entry point class.
 */
public class Session implements EntryPoint {
	
	public void onModuleLoad() {
	}	
}
