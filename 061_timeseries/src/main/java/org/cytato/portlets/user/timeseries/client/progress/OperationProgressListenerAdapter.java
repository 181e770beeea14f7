/*
 * Listener with empty bodies for all four events, so subclasses such as ButtonActivator override
 * only the events they need.
 */
package org.cytato.portlets.user.timeseries.client.progress;

/**
 * A progress listener that does nothing until overridden.
 */
public class OperationProgressListenerAdapter implements OperationProgressListener {

	public void operationStarted(long totalElements) {
	}

	public void operationUpdate(long elaboratedElements) {
	}

	public void operationComplete() {
	}

	public void operationFailed(Throwable caught, String failureReason) {
	}
}
