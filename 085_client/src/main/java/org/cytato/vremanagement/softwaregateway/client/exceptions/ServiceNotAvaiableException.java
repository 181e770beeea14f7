package org.cytato.vremanagement.softwaregateway.client.exceptions;

/**
 * The Software Gateway cannot serve the request.
 */
public class ServiceNotAvaiableException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceNotAvaiableException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
