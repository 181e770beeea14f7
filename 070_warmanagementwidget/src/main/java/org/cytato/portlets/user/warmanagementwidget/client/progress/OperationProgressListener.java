package org.cytato.portlets.user.warmanagementwidget.client.progress;

/**
 * Told of the progress of a server operation.
 */
public interface OperationProgressListener {

	void operationUpdate(long total, long elaborated);

	void operationComplete();

	void operationFailed(Throwable caught, String reason, String failureDetails);
}
