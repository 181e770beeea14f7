/* Stand-in for the home library's checked exception of the same name. */
package org.cytato.common.homelibrary.home.workspace.exceptions;

public class ItemNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ItemNotFoundException(String message) {
		super(message);
	}
}
