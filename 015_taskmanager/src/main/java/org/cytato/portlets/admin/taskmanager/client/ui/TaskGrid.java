/*
 * Task counterpart of the engine grid, configured the same way but with its own empty-store text
 * and tooltip.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import org.cytato.portlets.admin.taskmanager.client.model.Tasks;

public class TaskGrid extends Grid<Tasks> {
	
	public TaskGrid(ListStore<Tasks> store, ColumnModel cm) {
		
		super(store, cm);
		configure();
		
	}

	private void configure(){
		
		setStripeRows(true);
		getView().setEmptyText("No running tasks for the selected scope");
		setToolTip("select a Running Task");
		getView().setAutoFill(true);
	}
	
}
