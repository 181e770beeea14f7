package org.cytato.portlets.user.csvimportwizard.client.progress;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Where a progress bar reads the progress of an operation.
 */
public interface OperationProgressSource {

	void getProgress(AsyncCallback<OperationProgress> callback);
}
