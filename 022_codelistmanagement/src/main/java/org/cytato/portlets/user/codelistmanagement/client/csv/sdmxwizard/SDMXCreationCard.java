/*
 * Third wizard card: it starts server-side SDMX creation for the import ticket, shows its progress
 * in a bar and, on completion, adds the created item to the tree. The shared SDMXImportStatus
 * brings in the ticket id, source and URL, and takes back the created id and the state. setup
 * resets the card and calls startImport, and a successful start begins the repeating poll.
 * Listeners on the updater end polling on completion or failure.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.Label;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.CSVCreationImportProgressUpdater;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.CSVCreationTextFormatter;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressBar;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.codelistmanagement.client.tstree.TSTree;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

public class SDMXCreationCard extends WizardCard {
	protected SDMXImportStatus importStatus;
	protected SDMXImportWizard importWizard;

	protected CSVCreationImportProgressUpdater progressUpdater;

	/**
	 * Set by the first completion event and cleared again by setup.
	 */
	private boolean creationCompleted;

	public SDMXCreationCard(final SDMXImportStatus importStatus, final SDMXImportWizard importWizard) {
		super("SDMX import progress", "Step 3 of 3");

		this.importStatus = importStatus;
		this.importWizard = importWizard;

		Panel contentPanel = new Panel();
		contentPanel.setBorder(false);

		Panel createPanel = new Panel();
		createPanel.setPaddings(2);
		createPanel.setWidth(460);
		createPanel.setBorder(false);

		Label createLabel = new Label("SDMX creation progress:");
		createPanel.add(createLabel);

		OperationProgressBar uploadProgressBar = new OperationProgressBar(new CSVCreationTextFormatter());
		// The status object serves as the ticket provider, so the updater reads whatever ticket id
		// is current at each poll.
		progressUpdater = new CSVCreationImportProgressUpdater(importStatus);
		progressUpdater.addListener(uploadProgressBar);

		createPanel.add(uploadProgressBar);
		contentPanel.add(createPanel);

		progressUpdater.addListener(new OperationProgressListenerAdapter() {

			@Override
			public void operationComplete() {
				Log.trace("Import complete");
				// Cancelling stops new polls, but replies already in flight can still report
				// completion. This check drops them, so the item is fetched and added only once.
				if (creationCompleted) return;
				creationCompleted = true;
				progressUpdater.cancel();
				importStatus.setState(ImportState.CREATIONTERMINATED);
				importWizard.setNextButtonToFinish();
				SDMXCreationCard.this.setEnableNextButton(true);

				// Uses the id stored when creation started. If that fetch fails, the whole basket
				// is refreshed instead of adding the single item.
				CodeListManagementPortlet.csvService.getCSV(importStatus.getCreatedCSVId(), new AsyncCallback<GWTCSV>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error getting the created SDMX", caught);
						TSTree.getInstance().refreshCSVBasket();
					}

					@Override
					public void onSuccess(GWTCSV result) {
						TSTree.getInstance().addCSV(result);
					}
				});
			}

			@Override
			public void operationFailed(Throwable caught, String reason) {
				Log.error("CSV creation failed", caught);
				progressUpdater.cancel();
				importWizard.close(false);
				importStatus.setState(ImportState.CREATIONTERMINATED);
				Util.errorAlert("The SDMX creation is failed, please retry to import the SDMX. " +
						"If the error persists please contact the support team.",
						"SDMX creation state failed", caught);
			}

		});
		setContent(contentPanel);
	}

	/**
	 * Sends the start request for the chosen source. On success the callback stores the returned
	 * created id and starts polling at the configured delay.
	 */
	protected void startImport() {
		Log.trace("requested creation");
		AsyncCallback<String> callback = new AsyncCallback<String>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error starting the SDMX creation", caught);
				// On a start failure only Back is re-enabled, so the user can step back and retry.
				setEnableBackButton(true);
				Util.errorAlert("Error starting the SDMX creation, please retry. " +
						"If the error persists please contact the support team.",
						"Error starting the SDMX creation", caught);
			}

			@Override
			public void onSuccess(String result) {
				Log.trace("creation started");
				importStatus.setCreatedCSVId(result);
				importStatus.setState(ImportState.UNDERCREATION);
				progressUpdater.scheduleRepeating(Settings.getInstance().getGeneralProgressPollingDelay());
			}
		};

		// LOCAL and WORKSPACE both create from what the ticket already holds, while URL also
		// passes the stored URL.
		switch (importStatus.getSource()) {
			case LOCAL:
			case WORKSPACE:
				CodeListManagementPortlet.csvService.startCreatingSDMXFromFile(importStatus.ticketId, callback);
				break;

			case URL:
				CodeListManagementPortlet.csvService.startCreatingSDMXFromUrl(importStatus.ticketId, importStatus.getFileUrl(), callback);
				break;

			default:
				break;
		}


	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setup() {
		// Both buttons stay disabled until completion turns Next into Finish and enables it.
		setEnableBackButton(false);
		setEnableNextButton(false);
		creationCompleted = false;
		startImport();
	}
}
