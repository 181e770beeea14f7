/*
 * Turns deploy progress callbacks into ProgressBar updates, using the DeployStates codes as step
 * numbers; the deploying state creeps the bar forward on each poll, and completion or failure end
 * the display.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

import com.extjs.gxt.ui.client.widget.ProgressBar;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressListener;

/**
 * Update the progress bar.
 */
public class DeployProgressBarUpdater implements OperationProgressListener {

	protected ProgressBar progressBar;
	
	/**
	 * Constructor.
	 * @param progressBar the progressbar to update.
	 */
	public DeployProgressBarUpdater(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	/* @see OperationProgressListener#operationUpdate(long, long) */
	@Override
	public void operationUpdate(long total, long elaborated) {
		// Elaborated is cast to int to match the DeployStates constants; other codes are ignored.
		switch((int)elaborated) {
			case DeployStates.DEPLOY_STATE_RM_SEARCH:
				progressBar.updateProgress(0.1, "contacting the Resource Manager...");
				break;
			case DeployStates.DEPLOY_STATE_DEPLOYING:
				// Each DEPLOYING update reads the bar's current value: the first jumps to 0.2,
				// later ones add 0.0125 until 0.95, so from 0.2 it takes about 60 updates to stall
				// just below full.
				double progress = progressBar.getValue();
				if(progress < 0.2)						
					progressBar.updateProgress(0.2, "deploying and activating the Web Applications...");					
				else if(progress < 0.95) {
					progressBar.updateProgress(progress + 0.0125, "deploying and activating the Web Applications...");
				}			
				break;
		}
	}

	/* @see OperationProgressListener#operationComplete() */
	@Override
	public void operationComplete() {		
		progressBar.updateProgress(1.0, "Deploy complete.");
	}

	/* @see OperationProgressListener#operationFailed(Throwable, String, String) */
	@Override
	public void operationFailed(Throwable caught, String reason, String failureDetails) {
		progressBar.updateText("Deploy failed: " + reason);
	}
	
}
