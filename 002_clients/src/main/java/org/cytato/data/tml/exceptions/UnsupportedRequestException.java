package org.cytato.data.tml.exceptions;

/** Thrown when the source's plugin does not support the request. */
public class UnsupportedRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportedRequestException(String message) {
		super(message);
	}
}
