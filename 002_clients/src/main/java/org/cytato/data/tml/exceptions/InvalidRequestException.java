package org.cytato.data.tml.exceptions;

/** Thrown when a request is not valid. */
public class InvalidRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidRequestException(String message) {
		super(message);
	}
}
