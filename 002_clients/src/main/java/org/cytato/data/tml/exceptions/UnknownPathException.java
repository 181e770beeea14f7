package org.cytato.data.tml.exceptions;

/** Thrown when no node has the path given. */
public class UnknownPathException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnknownPathException(String message) {
		super(message);
	}

	public UnknownPathException(String message, Throwable cause) {
		super(message, cause);
	}
}
