package org.cytato.portlets.admin.resourcesweeper.client;

import com.google.gwt.core.client.EntryPoint;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class Resource_sweeper implements EntryPoint {

	/**
	 * Loading the module builds no widgets and registers no handlers.
	 */
	public void onModuleLoad() {

	}

}
