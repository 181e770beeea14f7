/*
 * States getEditSessionOpeningState reports while a curation edit session opens.
 */
package org.cytato.portlets.user.codelistinterface.curation;

public enum EditSessionOpeningState {
	OPENING,
	COMPLETE,
	FAILED
}
