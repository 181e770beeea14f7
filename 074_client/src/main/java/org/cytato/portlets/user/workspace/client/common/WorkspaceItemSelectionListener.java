package org.cytato.portlets.user.workspace.client.common;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

/**
 * Told when an item is selected.
 */
public interface WorkspaceItemSelectionListener {

	void onWorkspaceItemSelection(GWTWorkspaceItem item);
}
