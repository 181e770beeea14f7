/*
 * Grid of Engines that configures itself right after the superclass builds it: striped rows, text
 * shown when the store is empty, a tooltip, and columns auto-filled to the grid width.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;

public class EngineGrid extends Grid<Engines> {
	
	public EngineGrid(ListStore<Engines> store, ColumnModel cm) {
		
		super(store, cm);
		configure();
		
	}

	private void configure(){
		
		setStripeRows(true);		
		getView().setEmptyText("No execution engines current scope");	
		setToolTip("select an Execution Engine");
		getView().setAutoFill(true);
	}
	
}
