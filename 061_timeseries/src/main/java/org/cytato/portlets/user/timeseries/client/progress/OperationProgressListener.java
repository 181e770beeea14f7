package org.cytato.portlets.user.timeseries.client.progress;

/**
 * Follows the progress of a long operation.
 */
public interface OperationProgressListener {

	public void operationStarted(long totalElements);

	public void operationUpdate(long elaboratedElements);

	public void operationComplete();

	public void operationFailed(Throwable caught, String failureReason);
}
