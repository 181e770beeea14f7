/*
 * A serializable checked exception with a message, whose protected no-argument constructor lets
 * GWT RPC recreate it on the client.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.io.Serializable;

public class CurationServiceException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CurationServiceException() {
	}

	public CurationServiceException(String message) {
		super(message);
	}
}
