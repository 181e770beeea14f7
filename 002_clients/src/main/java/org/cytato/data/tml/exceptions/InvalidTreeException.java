package org.cytato.data.tml.exceptions;

/** Thrown when a tree is not valid, or does not match a pattern. */
public class InvalidTreeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidTreeException(String message) {
		super(message);
	}

	public InvalidTreeException(String message, Throwable cause) {
		super(message, cause);
	}
}
