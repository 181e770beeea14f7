/*
 * Drives a GXT ProgressBar from activation progress callbacks: the elaborated step count picks a
 * fixed fraction and message, completion fills the bar, and failure changes only its text.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.activation;

import com.extjs.gxt.ui.client.widget.ProgressBar;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressListener;

/**
 * Update the progress bar for Activation.
 */
public class ActivationProgressBarUpdater implements OperationProgressListener {

	/**
	 * Bar passed in by the caller; each callback writes straight to it.
	 */
	protected ProgressBar progressBar;
	
	/**
	 * Constructor.
	 * @param progressBar the progressbar to update.
	 */
	public ActivationProgressBarUpdater(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	/* @see OperationProgressListener#operationUpdate(long, long) */
	@Override
	public void operationUpdate(long total, long elaborated) {
		// Only steps 0 and 1 are mapped, to 0.3 and 0.6; any other count leaves the bar as it is,
		// and the total argument does not affect the result.
		switch((int)elaborated) {
			case 0:
				progressBar.updateProgress(0.3, "contacting the Resource Manager...");
				break;
			case 1:
				progressBar.updateProgress(0.6, "activating the Application...");
				break;
		}
	}

	/* @see OperationProgressListener#operationComplete() */
	@Override
	public void operationComplete() {		
		progressBar.updateProgress(1.0, "Activation complete.");
	}

	/* @see OperationProgressListener#operationFailed(Throwable, String, String) */
	@Override
	public void operationFailed(Throwable caught, String reason, String failureDetails) {
		// The bar keeps whatever fraction it last reached; only its label becomes "Activation
		// failed: " followed by the reason.
		progressBar.updateText("Activation failed: " + reason);
	}
	
}
