/*
 * Checked exception that only carries a caller-supplied message to whoever catches it.
 */
package org.cytato.portlets.user.gcubegisviewer.server.util;

public class PropertyFileNotFoundException extends Exception {
	public PropertyFileNotFoundException(String message) {
		super(message);		
	}
}
