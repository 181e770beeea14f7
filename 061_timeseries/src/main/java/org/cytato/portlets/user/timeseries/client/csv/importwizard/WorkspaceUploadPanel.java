/*
 * Builds the wizard step that imports a CSV from a file in the user's workspace. A tree that
 * allows only external files records the chosen item in selected. Import creates a ticket, then
 * asks csvService to start reading that item on the server. Polling at the workspace delay starts
 * only after that call succeeds. One updater drives an inline listener and the progress bar. On
 * completion the listener marks the status UPLOADTERMINATED and enables Next. Every failure,
 * whether of the ticket, the start or the read, re-enables Import and Back, so the user can retry
 * on this card.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadProgressUpdater;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadTextFormatter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressBar;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreePanel;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionHandler;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Takes the CSV (or zipped CSV) from a file of the user's workspace.
 */
public class WorkspaceUploadPanel extends VerticalPanel {

	/**
	 * Holds the item picked in the tree, or null. The selection handler writes it and the Import
	 * button reads it.
	 */
	protected Item selected;

	public WorkspaceUploadPanel(final WizardCard card, final ImportWizard importWizard) {
		card.setEnableNextButton(false);
		setSpacing(2);
		add(new HTML("<b>Select the csv file of the workspace to import:</b>"));
		WorkspaceLightTreePanel tree = new WorkspaceLightTreePanel();
		// Only EXTERNAL_FILE items count as selectable in this tree.
		tree.setSelectableTypes(ItemType.EXTERNAL_FILE);
		tree.addSelectionHandler(new ItemSelectionHandler() {
			public void onSelection(ItemSelectionEvent event) {
				// Clicking an item that cannot be selected clears the choice, so Import refuses it
				// instead of reading the previous file.
				selected = event.isSelectable() ? event.getSelectedItem() : null;
			}
		});
		tree.loadTree();
		add(tree);
		final Button importButton = new Button("Import");
		add(importButton);
		final OperationProgressBar progressBar = new OperationProgressBar(new CSVUploadTextFormatter());
		// Hidden until Import is pressed.
		progressBar.setVisible(false);
		add(progressBar);
		final CSVUploadProgressUpdater updater = new CSVUploadProgressUpdater(importWizard.getImportStatus());
		updater.addListener(new OperationProgressListenerAdapter() {
			public void operationStarted(long length) {
				importWizard.getImportStatus().setFileLenght(length);
			}

			public void operationComplete() {
				updater.cancel();
				// The state becomes UPLOADTERMINATED here, before Next is enabled.
				importWizard.getImportStatus().setState(ImportState.UPLOADTERMINATED);
				card.setEnableNextButton(true);
			}

			public void operationFailed(Throwable caught, String reason) {
				updater.cancel();
				// Unlocking Import and Back lets the user pick another file, or go back, after a
				// failed read.
				importButton.setEnabled(true);
				card.setEnableBackButton(true);
				Util.errorAlert("The file could not be read: " + reason, reason, caught);
			}
		});
		updater.addListener(progressBar);
		importButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (selected == null) {
					Window.alert("No file has been selected. Please select one.");
					return;
				}
				// Import and Back are locked while the ticket and the read are pending.
				importButton.setEnabled(false);
				card.setEnableBackButton(false);
				progressBar.setVisible(true);
				// The item's name, not its id, is shown to the user as the file name.
				importWizard.getImportStatus().setLocalFileName(selected.getName());
				importWizard.getImportStatus().setState(ImportState.UNDERUPLOAD);
				TimeSeriesPortlet.csvService.createImportTicket(new AsyncCallback<Long>() {
					public void onFailure(Throwable caught) {
						// Only the buttons are restored. The status keeps the UNDERUPLOAD state
						// set above.
						importButton.setEnabled(true);
						card.setEnableBackButton(true);
						Util.errorAlert("Internal error, please retry.", "ImportTicket creation failed", caught);
					}

					public void onSuccess(final Long ticketId) {
						importWizard.getImportStatus().setTicketId(ticketId);
						// selected is read when the ticket arrives, not when Import was clicked.
						TimeSeriesPortlet.csvService.startCSVImportFromWorkspace(ticketId, selected.getId(), new AsyncCallback<Void>() {
							public void onFailure(Throwable caught) {
								importButton.setEnabled(true);
								card.setEnableBackButton(true);
								Util.errorAlert("The file could not be read, please retry.", "Error reading the workspace file", caught);
							}

							public void onSuccess(Void result) {
								// Polling begins only once the server has accepted the start, so a
								// refused start never polls.
								updater.scheduleRepeating(Settings.getInstance().getCsvUploadWorkspaceProgressPollingDelay());
							}
						});
					}
				});
			}
		});
	}
}
