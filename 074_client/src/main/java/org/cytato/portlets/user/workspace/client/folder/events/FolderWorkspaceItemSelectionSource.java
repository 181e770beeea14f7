/*
 * Fires a workspace item selection event for the item on a clicked folder grid row on every click,
 * even on the row already selected; double clicks and context menus do nothing here.
 */
package org.cytato.portlets.user.workspace.client.folder.events;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.event.GridRowListener;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionEventSource;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

public class FolderWorkspaceItemSelectionSource extends WorkspaceItemSelectionEventSource implements GridRowListener {

	public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
		GWT.log("GUI EVENT - FolderWorkspaceItemSelectionSource FOLDER - RowClick on row "+rowIndex, null);
		// The record's "item" field is cast directly to a workspace item, so the clicked row must
		// hold one.
		GWTWorkspaceItem item = (GWTWorkspaceItem) grid.getStore().getAt(rowIndex).getAsObject("item");
		fireWorkspaceItemSelection(item);
	}

	public void onRowContextMenu(GridPanel grid, int rowIndex, EventObject e) {}

	public void onRowDblClick(GridPanel grid, int rowIndex, EventObject e) {}

}
