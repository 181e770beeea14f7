package org.cytato.portlets.user.workspace.lighttree.client;

/**
 * The kinds of workspace item the light tree shows.
 */
public enum ItemType {
	ROOT, FOLDER, EXTERNAL_FILE
}
