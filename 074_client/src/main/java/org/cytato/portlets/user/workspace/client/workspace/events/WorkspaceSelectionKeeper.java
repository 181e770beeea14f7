/*
 * Records the item from each selection event so later code can read the current selection.
 */
package org.cytato.portlets.user.workspace.client.workspace.events;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionListener;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

/**
 * Keeps the item selected last.
 */
public class WorkspaceSelectionKeeper implements WorkspaceItemSelectionListener {

	/**
	 * Null until the first selection event.
	 */
	protected GWTWorkspaceItem selectedItem;

	public void onWorkspaceItemSelection(GWTWorkspaceItem item) {
		selectedItem = item;
	}
}
