package org.cytato.portlets.user.warmanagementwidget.client.progress;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Where the progress of a server operation is read from.
 */
public interface OperationProgressSource {

	void getProgress(AsyncCallback<OperationProgress> callback);
}
