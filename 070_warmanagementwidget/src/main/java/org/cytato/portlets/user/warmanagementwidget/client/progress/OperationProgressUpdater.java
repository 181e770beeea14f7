/*
 * A timer that, each time it runs, asks its source for the progress and passes the total and done
 * counts to every listener. When the state is COMPLETED or FAILED, or when the call itself fails,
 * it marks itself done, cancels, and tells the listeners once. Scheduling is left to the caller.
 */
package org.cytato.portlets.user.warmanagementwidget.client.progress;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Polls the progress of a server operation each time it runs and tells its listeners; on completion or failure it
 * tells them once and stops.
 */
public class OperationProgressUpdater extends Timer {

	protected final OperationProgressSource source;
	protected final List<OperationProgressListener> listeners = new ArrayList<OperationProgressListener>();
	protected boolean done;

	public OperationProgressUpdater(OperationProgressSource source) {
		this.source = source;
	}

	public void addListener(OperationProgressListener listener) {
		listeners.add(listener);
	}

	@Override
	public void run() {
		source.getProgress(new AsyncCallback<OperationProgress>() {
			public void onSuccess(OperationProgress progress) {
				// A reply that arrives after finish, from a request sent before the cancel, is
				// ignored so that listeners are not told twice.
				if (done)
					return;
				for (OperationProgressListener l : listeners)
					l.operationUpdate(progress.getTotalLenght(), progress.getElaboratedLenght());
				if (progress.getState() == OperationState.COMPLETED) {
					// finish runs before the listeners are told, so a listener already sees the
					// timer stopped.
					finish();
					for (OperationProgressListener l : listeners)
						l.operationComplete();
				} else if (progress.getState() == OperationState.FAILED) {
					finish();
					for (OperationProgressListener l : listeners)
						l.operationFailed(null, progress.getFailureReason(), progress.getFailureDetails());
				}
			}

			public void onFailure(Throwable caught) {
				if (done)
					return;
				finish();
				for (OperationProgressListener l : listeners)
					l.operationFailed(caught, caught.getMessage(), "");
			}
		});
	}

	protected void finish() {
		done = true;
		cancel();
	}
}
