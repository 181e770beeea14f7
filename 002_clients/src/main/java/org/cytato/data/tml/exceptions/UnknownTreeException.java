package org.cytato.data.tml.exceptions;

/** Thrown when no tree has the identifier given. */
public class UnknownTreeException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnknownTreeException(String message) {
		super(message);
	}

	public UnknownTreeException(String message, Throwable cause) {
		super(message, cause);
	}
}
