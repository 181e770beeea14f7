package org.cytato.portlets.user.workspace.client.workspace;

/**
 * The kinds of workspace item.
 */
public enum GWTWorkspaceItemType {
	FOLDER, FOLDER_ITEM
}
