/*
 * Mirrors the activation updater for deactivation: fixed fractions for the first two steps, a full
 * bar on completion and a text-only change on failure.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.activation;

import com.extjs.gxt.ui.client.widget.ProgressBar;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressListener;

/**
 * Update the progress bar for Deactivation.
 */
public class DeactivationProgressBarUpdater implements OperationProgressListener {

	protected ProgressBar progressBar;
	
	/**
	 * Constructor.
	 * @param progressBar the progressbar to update.
	 */
	public DeactivationProgressBarUpdater(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	/* @see OperationProgressListener#operationUpdate(long, long) */
	@Override
	public void operationUpdate(long total, long elaborated) {
		// Step 0 moves the bar to 0.3 and step 1 to 0.6; any other elaborated count is ignored,
		// and the total plays no part.
		switch((int)elaborated) {
			case 0:
				progressBar.updateProgress(0.3, "contacting the Resource Manager...");
				break;
			case 1:
				progressBar.updateProgress(0.6, "deactivating the Application...");
				break;
		}
	}

	/* @see OperationProgressListener#operationComplete() */
	@Override
	public void operationComplete() {		
		progressBar.updateProgress(1.0, "Deactivation complete.");
	}

	/* @see OperationProgressListener#operationFailed(Throwable, String, String) */
	@Override
	public void operationFailed(Throwable caught, String reason, String failureDetails) {
		// Failure rewrites the label with the reason but leaves the bar at its last fraction, so
		// the user sees how far deactivation got.
		progressBar.updateText("Deactivation failed: " + reason);
	}
	
}
