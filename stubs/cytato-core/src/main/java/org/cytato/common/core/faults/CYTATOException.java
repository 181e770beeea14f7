/* Stand-in for the maker's checked exception of its client libraries. */
package org.cytato.common.core.faults;

public class CYTATOException extends Exception {

	private static final long serialVersionUID = 1L;

	public CYTATOException(String message) {
		super(message);
	}
}
