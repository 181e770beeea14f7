package org.cytato.portlets.user.contactinformation.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.contactinformation.shared.UserContext;

/**
 * 
 * GWTServiceAsync interface that declares the signature for the GWT Async remote 
 * service. This is part of the GWT generic code.
 * 
 *
 */
public interface ContactInfoServiceAsync {

	/**
	 * Returns at once; the result or failure arrives later through the callback's onSuccess or
	 * onFailure.
	 */
	void getUserContext(String userId, AsyncCallback<UserContext> callback);
}
