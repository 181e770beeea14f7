/* Stand-in for the home library's checked exception of the same name. */
package org.cytato.common.homelibrary.home.workspace.exceptions;

public class WorkspaceFolderNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public WorkspaceFolderNotFoundException(String message) {
		super(message);
	}
}
