/*
 * Polls an OperationProgressSource and passes each reply on to registered listeners. Calling
 * schedule stores the delay provider, builds a Timer whose run issues one request, and sends the
 * first request at once. An INPROGRESS reply notifies listeners and arms the timer again after the
 * provider's delay. A COMPLETED or FAILED reply notifies listeners and cancels the timer. Replies
 * rely on schedule having set timer and delayProvider first.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.progress;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.OperationTimeoutException;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.PollingDelayProvider;

public class OperationProgressUpdater {

	/**
	 * Listeners are notified in the order they were added, and a listener added twice is notified
	 * twice.
	 */
	protected ArrayList<OperationProgressListener> listeners = new ArrayList<OperationProgressListener>();

	protected Timer timer;
	protected OperationProgressSource source;
	protected PollingDelayProvider delayProvider;

	public OperationProgressUpdater(OperationProgressSource source) {
		this.source = source;
	}

	public void getProgress() {
		GWT.log("requesting operation progress");
		source.getProgress(new AsyncCallback<OperationProgress>() {

			@Override
			public void onSuccess(OperationProgress status) {
				GWT.log("retrieved OperationStatus: " + status);
				switch (status.getState()) {
				case INPROGRESS:
					fireOperationUpdate(status.getTotalLenght(),
							status.getElaboratedLenght());
					// The timer fires once per schedule call, so only an in-progress reply leads
					// to another poll.
					scheduleNext();
					break;
				case COMPLETED:
					fireOperationComplete();
					cancel();
					break;
				case FAILED:
					fireOperationFailed(null, status.getFailureReason(),
							status.getFailureDetails());
					cancel();
					break;
				}
			}

			// An RPC failure is reported to listeners with the exception's message as details, and
			// no further poll is scheduled.
			public void onFailure(Throwable caught) {
				fireOperationFailed(caught,
						"Failed getting operation updates from the server",
						caught.getMessage());
			}
		});
	}

	protected void scheduleNext() {
		try {
			// The delay grows with the time since the provider was created; for example, 30 s in
			// gives 9000 ms. Past the last bound it throws, which is reported as a timeout failure
			// and stops polling.
			int delay = delayProvider.getDelay();
			GWT.log("delay: " + delay);
			timer.schedule(delay);
		} catch (OperationTimeoutException e) {
			fireOperationFailed(e, "Operation timeout", "Operation timeout");
		}
	}

	protected void cancel() {
		timer.cancel();
	}

	public void schedule(PollingDelayProvider delayProvider) {
		this.delayProvider = delayProvider;

		// Each run makes a single request, and the reply decides whether to schedule again.
		timer = new Timer() {

			@Override
			public void run() {
				getProgress();
			}
		};
		// The first poll runs immediately instead of waiting for a delay.
		getProgress();
	}

	protected void fireOperationUpdate(long total, long elaborated) {
		for (OperationProgressListener listener : listeners) {
			listener.operationUpdate(total, elaborated);
		}
	}

	protected void fireOperationComplete() {
		for (OperationProgressListener listener : listeners) {
			listener.operationComplete();
		}
	}

	protected void fireOperationFailed(Throwable caught, String reason,
			String failureDetails) {
		for (OperationProgressListener listener : listeners) {
			listener.operationFailed(caught, reason, failureDetails);
		}
	}

	public void addListener(OperationProgressListener listener) {
		listeners.add(listener);
	}

	public void removeListener(OperationProgressListener listener) {
		// This removes only the first matching registration.
		listeners.remove(listener);
	}
}
