/*
 * Abstract timer. Subclasses implement run to poll and call the fire methods, and each fire method
 * passes its event to the registered listeners in the order they were registered.
 */
package org.cytato.portlets.user.timeseries.client.progress;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.Timer;

/**
 * A timer that asks the server for the progress of an operation on each run and tells its listeners; it stops when
 * the operation completes or fails.
 */
public abstract class OperationProgressUpdater extends Timer {

	/**
	 * Duplicates are allowed and are then notified twice; removeListener drops one occurrence.
	 */
	protected List<OperationProgressListener> listeners = new ArrayList<OperationProgressListener>();

	public void addListener(OperationProgressListener listener) {
		listeners.add(listener);
	}

	public void removeListener(OperationProgressListener listener) {
		listeners.remove(listener);
	}

	protected void fireOperationStarted(long totalElements) {
		// The loop runs over a copy, so a listener may add or remove listeners during the event
		// without breaking it.
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationStarted(totalElements);
	}

	protected void fireOperationUpdate(long elaboratedElements) {
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationUpdate(elaboratedElements);
	}

	protected void fireOperationComplete() {
		// The timer is cancelled before the listeners run, so no further poll is scheduled once
		// the operation has ended.
		cancel();
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationComplete();
	}

	protected void fireOperationFailed(Throwable caught, String failureReason) {
		cancel();
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationFailed(caught, failureReason);
	}
}
