/*
 * Shows undeploy progress on a GXT ProgressBar by listening to an OperationProgressUpdater.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.undeploy;

import com.extjs.gxt.ui.client.widget.ProgressBar;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressListener;

public class UndeployProgressBarUpdater implements OperationProgressListener {

	protected ProgressBar progressBar;

	public UndeployProgressBarUpdater(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void operationUpdate(long total, long elaborated) {
		// Elaborated is read as an UndeployStates step code rather than a count, and total is
		// ignored; for example, elaborated 1 sets the bar to 0.6. Any other value leaves the bar
		// unchanged.
		switch ((int) elaborated) {
		case UndeployStates.UNDEPLOY_STATE_RM_SEARCH:
			progressBar.updateProgress(0.3, "contacting the Resource Manager...");
			break;
		case UndeployStates.UNDEPLOY_STATE_UNDEPLOYING:
			progressBar.updateProgress(0.6, "undeploying the Web Applications...");
			break;
		}
	}

	@Override
	public void operationComplete() {
		progressBar.updateProgress(1, "Undeploy complete.");
	}

	@Override
	public void operationFailed(Throwable caught, String reason,
			String failureDetails) {
		// Only the text changes, so the bar keeps the fill it last had.
		progressBar.updateText("Undeploy failed: " + reason);
	}
}
