/*
 * States reported by getCreationState while a curation is being opened.
 */
package org.cytato.portlets.user.codelistinterface.curation;

public enum CurationCreationState {
	OPENING,
	COMPLETE,
	FAILED
	
}
