/*
 * States a code list reports through getCreationState while it is opened.
 */
package org.cytato.portlets.user.codelistinterface.codelist;

public enum CodeListCreationState {
	OPENING, 
	COMPLETE, 
	FAILED
}
