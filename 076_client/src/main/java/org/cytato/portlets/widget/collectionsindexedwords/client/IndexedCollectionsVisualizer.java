/*
 * GWT module entry point: the framework creates this class and calls onModuleLoad when the module
 * starts.
 */
package org.cytato.portlets.widget.collectionsindexedwords.client;

import com.google.gwt.core.client.EntryPoint;

/**
 * 
 * This is the visualizer class
 *
 */
public class IndexedCollectionsVisualizer implements EntryPoint {

	/**
	 * constructor
	 */
	public IndexedCollectionsVisualizer() {
	}	

	@Override
	public void onModuleLoad() {
		
	}
		

}
