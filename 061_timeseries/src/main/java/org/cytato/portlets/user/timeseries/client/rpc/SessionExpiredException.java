/*
 * A serializable checked exception holding a message, with the protected no-argument constructor
 * that GWT RPC needs to rebuild it.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.io.Serializable;

public class SessionExpiredException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	protected SessionExpiredException() {
	}

	public SessionExpiredException(String message) {
		super(message);
	}
}
