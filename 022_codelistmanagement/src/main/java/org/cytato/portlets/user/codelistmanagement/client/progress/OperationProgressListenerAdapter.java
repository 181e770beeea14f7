package org.cytato.portlets.user.codelistmanagement.client.progress;

/**
 * An operation progress listener that does nothing; subclasses override what they need.
 */
public class OperationProgressListenerAdapter implements OperationProgressListener {

	public void operationStarted(long totalLength) {
	}

	public void operationUpdate(long elaborated) {
	}

	public void operationComplete() {
	}

	public void operationFailed(Throwable caught, String failureDetails) {
	}
}
