/*
 * Turns a double click on a folder grid row into a workspace item selection event for the item
 * stored in that row's "item" field; single clicks and context menus are ignored.
 */
package org.cytato.portlets.user.workspace.client.folder.events;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.event.GridRowListener;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionEventSource;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

public class FolderWorkspaceItemDoubleClick extends WorkspaceItemSelectionEventSource implements GridRowListener  {

	public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {}

	public void onRowDblClick(GridPanel grid, int rowIndex, EventObject e) {
		GWT.log("GUI EVENT - FOLDER - RowDblClick on row "+rowIndex, null);
		
		//STOP THE EVENT
		e.stopEvent();
		
		// The browser event is stopped first so it is not handled further; the item is read from
		// the grid's store at the clicked row index.
		GWTWorkspaceItem item = (GWTWorkspaceItem) grid.getStore().getAt(rowIndex).getAsObject("item");
		fireWorkspaceItemSelection(item);
	}

	public void onRowContextMenu(GridPanel grid, int rowIndex, EventObject e) {}



}
