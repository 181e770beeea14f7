/* Stand-in for the maker's information-system fault: a checked exception. */
package org.cytato.common.core.informationsystem;

public class ISException extends Exception {

	private static final long serialVersionUID = 1L;

	public ISException(String message, Throwable cause) {
		super(message, cause);
	}
}
