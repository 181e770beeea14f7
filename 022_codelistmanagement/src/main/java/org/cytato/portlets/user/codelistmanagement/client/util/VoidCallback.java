package org.cytato.portlets.user.codelistmanagement.client.util;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Callback that does nothing.
 * It is useful when you want just to call a service
 * that returns just a status.
 *
 */
public class VoidCallback implements AsyncCallback<Void> {

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.rpc.AsyncCallback#onFailure(java.lang.Throwable)
	 */
	@Override
	public void onFailure(Throwable caught) {
		// Failures are only logged, never shown to the user, and a successful result is ignored.
		Log.error("error in callback", caught);
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.rpc.AsyncCallback#onSuccess(java.lang.Object)
	 */
	@Override
	public void onSuccess(Void result) {
		//nothing
	}
}
