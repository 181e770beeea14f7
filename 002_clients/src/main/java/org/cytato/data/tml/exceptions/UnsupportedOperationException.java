package org.cytato.data.tml.exceptions;

/** Thrown when the source's plugin does not support the operation. */
public class UnsupportedOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportedOperationException(String message) {
		super(message);
	}
}
