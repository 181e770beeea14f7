/*
 * Turns step updates from a running WAR creation into progress bar changes: each known step index
 * sets a fixed fraction and label, completion fills the bar, and failure only rewrites the text,
 * leaving the bar's fraction where it was.
 */
package org.cytato.portlets.user.warmanagementwidget.client.upload.progress;

import com.extjs.gxt.ui.client.widget.ProgressBar;

import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressListener;

public class CreateProgressBarUpdater implements OperationProgressListener {

	protected ProgressBar progressBar;
	
	public CreateProgressBarUpdater(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void operationUpdate(long total, long elaborated) {
		// Only the elaborated step index is read and total is ignored; index 1, for example, shows
		// a half-full bar, and any index outside 0 to 2 changes nothing.
		switch ((int) elaborated) {
		case 0:
			progressBar.updateProgress(0.25, "creating the Profile...");
			break;
		case 1:
			progressBar.updateProgress(0.5, "storing the WAR on Maven Repository...");
			break;
		case 2:
			progressBar.updateProgress(0.75, "storing the profile on Software Gateway...");
			break;

		default:
			break;
		}
	}

	@Override
	public void operationComplete() {
		progressBar.updateProgress(1d, "Creation complete.");
	}

	@Override
	public void operationFailed(Throwable caught, String reason, String failureDetails) {
		progressBar.updateText("Creation failed: " + reason);
	}

}
