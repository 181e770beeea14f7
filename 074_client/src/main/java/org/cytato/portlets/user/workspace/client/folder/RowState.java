/*
 * Display states of a grid row, stored as strings in rowstate.
 */
package org.cytato.portlets.user.workspace.client.folder;

public enum RowState {
	NORMAL,DISABLED,UNDERUPDATE,UNDERRENAME
}
