/*
 * Checked exception that only carries a caller-supplied message to whoever catches it.
 */
package org.cytato.portlets.user.gcubegisviewer.server;

public class ApplicationProfileNotFoundException extends Exception {
	public ApplicationProfileNotFoundException(String message) {
		super(message);		
	}
	 
}
