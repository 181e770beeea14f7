package org.cytato.portlets.user.webapplicationmanagementportlet.client.progress;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Called once per poll. The next poll is scheduled only from onSuccess, so every call must end in
 * a callback.
 */
public interface OperationProgressSource {

	/**
	 * Implementations should invoke a service to retrieve the progress of an
	 * operation, and invoke {@link AsyncCallback#onSuccess(Object)} with the
	 * new progress as an {@link OperationProgress} object.
	 * 
	 * @param callback the async callback
	 */
	public void getProgress(AsyncCallback<OperationProgress> callback);
}
