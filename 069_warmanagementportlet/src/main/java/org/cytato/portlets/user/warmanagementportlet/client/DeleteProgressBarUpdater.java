package org.cytato.portlets.user.warmanagementportlet.client;

import com.extjs.gxt.ui.client.widget.ProgressBar;

import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressListener;

/**
 * Updates the progress bar state on delete operation updates.
 * 
 */
public class DeleteProgressBarUpdater implements OperationProgressListener {
	
	/**
	 * the progress bar to update.
	 */
	protected ProgressBar progressBar;
	
	/**
	 * Builds an updater associated to a progress bar.
	 * @param progressBar the associated progress bar.
	 */
	public DeleteProgressBarUpdater(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void operationUpdate(long total, long elaborated) {
		// The elaborated count is a step index, not an amount: step 0 shows 30% and step 1 shows
		// 60%. Any other step, and total, leave the bar as it is.
		switch ((int) elaborated) {
		case 0:
			progressBar.updateProgress(0.3, "contacting the Software Gateway...");
			break;
		case 1:
			progressBar.updateProgress(0.6, "delete the war...");
			break;
		}
	}
	
	@Override
	public void operationComplete() {
		progressBar.updateProgress(1.0, "Delete complete.");
	}
	
	@Override
	public void operationFailed(Throwable caught, String reason, String failureDetails) {
		// Only the text changes on failure, so the bar keeps its last fraction.
		progressBar.updateText("Delete failed: " + reason);
	}
}
