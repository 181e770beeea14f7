/*
 * Polls a progress source and hands each answer to update, acting as both the timer and the RPC
 * callback. Calling run() once starts it; onSuccess schedules the next poll 500 ms later while the
 * state is INPROGRESS. An RPC failure becomes a FAILED progress and ends the polling.
 */
package org.cytato.portlets.user.csvimportwizard.client.progress;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Polls a progress source every half second until the operation ends, handing each progress to update.
 */
public abstract class OperationProgressUpdater extends Timer implements AsyncCallback<OperationProgress> {

	protected final OperationProgressSource source;

	public OperationProgressUpdater(OperationProgressSource source) {
		this.source = source;
	}

	public void run() {
		source.getProgress(this);
	}

	public void onSuccess(OperationProgress progress) {
		update(progress);
		// Polling stops at the first COMPLETED or FAILED state.
		if (progress.getState() == OperationState.INPROGRESS)
			schedule(500);
	}

	public void onFailure(Throwable caught) {
		OperationProgress failed = new OperationProgress();
		// The RPC error's message becomes the failure reason, with empty details.
		failed.setFailed(caught.getMessage(), "");
		update(failed);
	}

	protected abstract void update(OperationProgress progress);
}
