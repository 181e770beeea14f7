package org.cytato.portlets.user.codelistmanagement.client.progress;

/**
 * Listens to the progress of a long operation.
 */
public interface OperationProgressListener {

	public void operationStarted(long totalLength);

	public void operationUpdate(long elaborated);

	public void operationComplete();

	public void operationFailed(Throwable caught, String failureDetails);
}
