/*
 * The last wizard card. On entry it calls deployWebApplications with the session's applications
 * and node. It stores the returned deploy id in the shared DeploySession and polls the deploy
 * through an OperationProgressUpdater. Whether the deploy completes or fails, or the call itself
 * fails, finish() turns Next into an enabled Close button; Back stays disabled.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressListener;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementService;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.PollingDelayProvider;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.wizard.WizardCard;

/**
 * Deploys the selected applications on the selected node and shows the progress; at the end Next closes the wizard.
 */
public class DeployCard extends WizardCard {

	/**
	 * Supplies the applications and node that setup() reads, and receives the deploy id.
	 */
	protected DeploySession session;

	protected Html message = new Html();
	protected ProgressBar progressBar = new ProgressBar();

	public DeployCard(DeploySession session) {
		super("Deploy", "Step 3 of 3");
		this.session = session;
		FormPanel panel = new FormPanel();
		panel.setHeaderVisible(false);
		panel.add(message);
		panel.add(progressBar);
		setContent(panel);
	}

	@Override
	public void setup() {
		// WizardWindow.moveTo enables Next before it calls setup(), so disabling both buttons here
		// holds until finish().
		setEnableBackButton(false);
		setEnableNextButton(false);
		message.setHtml("Deploying " + session.getApplicationsToDeploy().size() + " Web Application(s) on "
				+ session.getGhnWhereDeploy().getName() + "<br><br>");
		progressBar.updateProgress(0, "starting the deploy...");
		ManagementService.Util.getInstance().deployWebApplications(session.getApplicationsToDeploy(), session.getGhnWhereDeploy(),
				new AsyncCallback<String>() {
					@Override
					public void onSuccess(String deployId) {
						// Stored before the updater is built, because the progress source is made
						// from the session.
						session.setDeployId(deployId);
						OperationProgressUpdater updater = new OperationProgressUpdater(new DeployProgressSource(session));
						// DeployProgressBarUpdater is given the bar; the listener below only
						// reacts to the end states.
						updater.addListener(new DeployProgressBarUpdater(progressBar));
						updater.addListener(new OperationProgressListener() {
							@Override
							public void operationUpdate(long total, long elaborated) {
							}

							@Override
							public void operationComplete() {
								finish();
							}

							@Override
							public void operationFailed(Throwable caught, String reason, String failureDetails) {
								// A failed deploy also ends the card, so the user closes the
								// wizard in both cases.
								finish();
							}
						});
						updater.schedule(new PollingDelayProvider());
					}

					@Override
					public void onFailure(Throwable caught) {
						// The bar's text carries the error, since no poll starts.
						progressBar.updateText("Deploy failed: " + caught.getMessage());
						finish();
					}
				});
	}

	/**
	 * The card must have been added to a WizardWindow, because wizardWindow is used here without a
	 * null check.
	 */
	protected void finish() {
		wizardWindow.setNextButtonToFinish();
		setEnableNextButton(true);
	}
}
