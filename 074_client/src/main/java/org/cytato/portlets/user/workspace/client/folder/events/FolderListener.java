/*
 * Grid row listener whose only override passes context menu events on to the adapter's own
 * handling unchanged.
 */
package org.cytato.portlets.user.workspace.client.folder.events;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.event.GridRowListenerAdapter;

public class FolderListener extends GridRowListenerAdapter {

	@Override
	public void onRowContextMenu(GridPanel grid, int rowIndex, EventObject e) {
		super.onRowContextMenu(grid, rowIndex, e);
	}
}
