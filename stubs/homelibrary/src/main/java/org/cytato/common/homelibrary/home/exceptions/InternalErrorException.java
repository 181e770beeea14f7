/* Stand-in for the home library's checked exception of the same name. */
package org.cytato.common.homelibrary.home.exceptions;

public class InternalErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public InternalErrorException(String message) {
		super(message);
	}
}
