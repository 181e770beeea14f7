/*
 * Checked exception that carries only a caller-supplied message, with no cause attached.
 */
package org.cytato.portlets.user.gisviewer.server.baselayer;

@SuppressWarnings("serial")
public class PropertyFileNotFoundException extends Exception {

	public PropertyFileNotFoundException(String message) {
		super(message);
	}
}
