/*
 * Receives OperationProgressUpdater notifications: progress updates while running, then completion
 * or failure with reason and details.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.progress;

public interface OperationProgressListener {
	public void operationUpdate(long total, long elaborated);

	public void operationComplete();

	public void operationFailed(Throwable caught, String reason,
			String failureDetails);
}
