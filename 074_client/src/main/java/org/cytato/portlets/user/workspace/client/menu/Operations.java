package org.cytato.portlets.user.workspace.client.menu;

/**
 * The operations of the context menu; a menu item's id is the name of its operation.
 */
public enum Operations {
	RENAME, CLONE, REMOVE, NEW_FOLDER, NEW_URL
}
