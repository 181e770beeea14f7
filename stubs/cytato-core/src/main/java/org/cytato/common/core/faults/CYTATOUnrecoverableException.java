/* Stand-in for the maker's exception for a failure that retrying cannot mend. */
package org.cytato.common.core.faults;

public class CYTATOUnrecoverableException extends Exception {

	private static final long serialVersionUID = 1L;

	public CYTATOUnrecoverableException(Throwable cause) {
		super(cause);
	}
}
