/*
 * Checked, Serializable exception every TSService method declares; the private no-argument
 * constructor lets GWT RPC rebuild it.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.io.Serializable;

/**
 * The exception thrown by the TS service.
 *
 */
public class TSServiceException extends Exception implements Serializable {

	private static final long serialVersionUID = 9018981529710473992L;

	private TSServiceException() {
		
	}
	
	public TSServiceException(String message) {
		super(message);
	}

}
