/*
 * An AsyncCallback for calls that return nothing: a failure is logged as an error and a success
 * does nothing.
 */
package org.cytato.portlets.user.timeseries.client.util;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class VoidCallback implements AsyncCallback<Void> {
	
	public void onFailure(Throwable caught) {
		Log.error("error in callback", caught);
	}
	
	@Override
	public void onSuccess(Void result) {
		;
	}

}
