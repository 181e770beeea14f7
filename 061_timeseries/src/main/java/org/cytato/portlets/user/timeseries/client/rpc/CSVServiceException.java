/*
 * A serializable checked exception that carries a message; the protected no-argument constructor
 * lets GWT RPC rebuild it.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.io.Serializable;

public class CSVServiceException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CSVServiceException() {
	}

	public CSVServiceException(String message) {
		super(message);
	}
}
