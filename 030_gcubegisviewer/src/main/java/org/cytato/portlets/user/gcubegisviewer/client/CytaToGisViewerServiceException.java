/*
 * Checked exception that saveMapImageItem declares, carrying an optional message.
 */
package org.cytato.portlets.user.gcubegisviewer.client;

public class CytaToGisViewerServiceException extends Exception {

	private static final long serialVersionUID = 8832690347019832416L;

	/**
	 * GWT RPC serialization needs this no-argument constructor.
	 */
	public CytaToGisViewerServiceException() {
	}

	public CytaToGisViewerServiceException(String message) {
		super(message);
	}
}
