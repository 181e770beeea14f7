/*
 * Passes grid row selections on to selection listeners as workspace item selection events, but
 * only when the selected item differs from the one selected before.
 */
package org.cytato.portlets.user.workspace.client.folder.events;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListener;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionEventSource;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

public class FolderItemSelection extends WorkspaceItemSelectionEventSource implements RowSelectionListener{

	/**
	 * Item of the last selected row; it is updated on every selection and never cleared on
	 * deselect, so selecting the same item again after deselecting it fires nothing.
	 */
	protected GWTWorkspaceItem lastSelectedItem = null;
	
	public boolean doBeforeRowSelect(RowSelectionModel sm, int rowIndex,
			boolean keepExisting, Record record) {
		return true;
	}

	public void onRowDeselect(RowSelectionModel sm, int rowIndex,
			Record record) {
	}

	public void onRowSelect(RowSelectionModel sm, int rowIndex, Record record) {
		GWT.log("GUI EVENT -- FOLDER - RowClick on row "+rowIndex, null);
		GWT.log("LAST SELECTED "+lastSelectedItem, null);
		GWTWorkspaceItem item  = (GWTWorkspaceItem) record.getAsObject("item");
		GWT.log("SELECTED "+item, null);
		
		//FIRE EVENT ONLY IF ITEM IS CHANGED!!!!
		if((lastSelectedItem!=null && !lastSelectedItem.equals(item)) || lastSelectedItem==null){
			fireWorkspaceItemSelection(item);
		}
		
		lastSelectedItem=item;

	}

	public void onSelectionChange(RowSelectionModel sm) {
	}



}
