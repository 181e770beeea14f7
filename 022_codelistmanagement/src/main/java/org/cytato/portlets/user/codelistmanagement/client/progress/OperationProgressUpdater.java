/*
 * Abstract GWT timer whose subclasses poll an operation and report it through the fire methods.
 * Each fire method passes the event to every registered listener in registration order.
 */
package org.cytato.portlets.user.codelistmanagement.client.progress;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.Timer;

/**
 * A timer that polls the progress of an operation and tells its listeners.
 */
public abstract class OperationProgressUpdater extends Timer {

	protected List<OperationProgressListener> listeners = new ArrayList<OperationProgressListener>();

	public void addListener(OperationProgressListener listener) {
		listeners.add(listener);
	}

	public void removeListener(OperationProgressListener listener) {
		// Removes one registration only, so a listener added twice keeps receiving each event once
		// more.
		listeners.remove(listener);
	}

	protected void fireOperationStarted(long totalLength) {
		// Iterating over a copy lets a listener add or remove listeners, including itself, during
		// the call without breaking the loop. Such changes take effect from the next event.
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationStarted(totalLength);
	}

	protected void fireOperationUpdate(long elaborated) {
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationUpdate(elaborated);
	}

	protected void fireOperationComplete() {
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationComplete();
	}

	protected void fireOperationFailed(Throwable caught, String failureDetails) {
		for (OperationProgressListener listener : new ArrayList<OperationProgressListener>(listeners))
			listener.operationFailed(caught, failureDetails);
	}
}
