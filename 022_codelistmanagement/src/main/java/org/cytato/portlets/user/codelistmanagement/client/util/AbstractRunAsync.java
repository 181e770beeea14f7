package org.cytato.portlets.user.codelistmanagement.client.util;

import com.google.gwt.core.client.RunAsyncCallback;

/**
 * Basic implementation of RunAsyncCallback in order to show an
 * alert message if an error occurred downloading async code.
 *
 */
public abstract class AbstractRunAsync implements RunAsyncCallback {

	/* (non-Javadoc)
	 * @see com.google.gwt.core.client.RunAsyncCallback#onFailure(java.lang.Throwable)
	 */
	public void onFailure(Throwable reason) {
		// Subclasses only supply onSuccess. Any failure to fetch the split code shows the same
		// network alert, with the cause's message in its details.
		Util.errorAlert("There are networks problem," +
				" pleace check your connection.",
				"Error downloading async code", reason);
	}

}
