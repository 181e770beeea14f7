/*
 * Lets the user pick an external file in a workspace tree, runs a chain of asynchronous service
 * calls that import it, and then polls its progress. Tree selections fill selectedItemId and
 * enable Upload. Pressing Upload creates an import ticket, saves the import status under it,
 * starts the server-side import, and only then schedules the CSVUploadProgressUpdater to repeat.
 * Listeners on that updater store the file length in the shared import status, unlock Next on
 * completion, or close the wizard on failure. The uploadStarted and uploadCancelled flags make the
 * handlers ignore late selections and late callbacks.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.CSVUploadProgressUpdater;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.CSVUploadTextFormatter;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressBar;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.user.codelistmanagement.client.util.VoidCallback;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreePanel;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionHandler;

/**
 * Panel to select an external file from the workspace and import it.
 *
 * The widget contains the workspace explorer, where only external files
 * can be selected, and the logic to start the import.
 *
 * The user can launch the upload and put the import in background,
 * the importing operation will continue in background.
 *
 */
public class WorkspaceUploadPanel extends VerticalPanel implements
		ItemSelectionHandler {

	/**
	 * Polls import progress once scheduled; it is shared by the progress bar, the listener below
	 * and, when put in background, the portlet manager.
	 */
	protected OperationProgressUpdater uploadProgressUpdater;
	protected ImportWizard importWizard;
	protected WorkspaceLightTreePanel loadPanel;
	protected Button uploadButton;
	/**
	 * Id of the current selectable item, or null when the last selection was not selectable; it is
	 * sent to the server when the import starts.
	 */
	protected String selectedItemId;
	/**
	 * Set on the Upload click; after that onSelection ignores tree events, so the chosen file
	 * cannot change during the import.
	 */
	private boolean uploadStarted;
	/**
	 * Set by Cancel; callbacks still in flight check it and return early instead of starting the
	 * import or scheduling the poll.
	 */
	private boolean uploadCancelled;

	public WorkspaceUploadPanel(final WizardCard card,
			final ImportWizard importWizard) {

		this.importWizard = importWizard;
		// Next stays disabled until the updater reports operationComplete.
		card.setEnableNextButton(false);

		setSpacing(2);
		setWidth("100%");

		add(new HTML("<b>Select the csv file to import:</b>"));
		loadPanel = new WorkspaceLightTreePanel();
		loadPanel.setShowEmptyFolders(false);
		// Only external files are shown and selectable, so the isSelectable check in onSelection
		// enables Upload only for them.
		loadPanel.setShowableTypes(ItemType.EXTERNAL_FILE);
		loadPanel.setSelectableTypes(ItemType.EXTERNAL_FILE);
		loadPanel.addSelectionHandler(this);
		loadPanel.setHeight("210px");
		loadPanel.setWidth("100%");
		loadPanel.loadTree();
		add(loadPanel);

		uploadButton = new Button("Upload");
		// Enabled only by onSelection once a selectable item is chosen.
		uploadButton.setEnabled(false);
		add(uploadButton);

		final OperationProgressBar uploadProgressBar = new OperationProgressBar(
				new CSVUploadTextFormatter());

		final Button backgroundButton = new Button("Background");
		backgroundButton.setTitle("Set this import in background");
		// Built on the wizard's import status object, so the progress it reads and the length
		// written below live in the same state.
		uploadProgressUpdater = new CSVUploadProgressUpdater(importWizard
				.getImportStatus());
		backgroundButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				setInBackground();
			}
		});
		uploadProgressUpdater.addListener(new OperationProgressListenerAdapter() {

			public void operationStarted(long lenght) {
				// Stores the length reported at start in the shared import status.
				importWizard.getImportStatus().setFileLenght(lenght);
			}

			public void operationComplete() {
				// Stops the repeating poll; with the work done, the Background button is disabled
				// as well.
				uploadProgressUpdater.cancel();
				card.setEnableNextButton(true);
				backgroundButton.setEnabled(false);
			}

			public void operationFailed(Throwable caught, String reason) {
				Log.error("Workspace import failed", caught);
				// Any failure stops polling first, then closes the wizard with false before
				// alerting the user.
				uploadProgressUpdater.cancel();
				importWizard.close(false);
				Util.errorAlert("Internal error, please retry.",
						"Workspace import state failed", caught);
			}

		});

		// The progress bar is a second listener, so it is refreshed by the same poll.
		uploadProgressUpdater.addListener(uploadProgressBar);
		final VerticalPanel uploadStatus = new VerticalPanel();
		uploadStatus.setWidth("100%");
		uploadStatus.setSpacing(4);
		uploadStatus.add(new HTML("<br>"));
		uploadStatus.add(new HTML("<b>Upload status:</b>"));
		// contains upload status
		uploadStatus.add(uploadProgressBar);
		Button cancelButton = new Button("Cancel");
		cancelButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				boolean cancel = Window
						.confirm("Are you sure to cancel this importing operation?");
				if (cancel) {

					// A negative ticket id skips the server-side cancel; local polling is still
					// stopped and the wizard still closed.
					if (importWizard.getImportStatus().getTicketId() >= 0)
						CodeListManagementPortlet.csvService.cancelUpload(
								importWizard.getImportStatus().getTicketId(),
								new VoidCallback());

					// Set before closing so the pending save and start callbacks see it and do not
					// schedule the poll.
					uploadCancelled = true;
					uploadProgressUpdater.cancel();
					importWizard.close(false);
				}

			}
		});
		uploadStatus.add(cancelButton);
		// Hidden until Upload is pressed.
		uploadStatus.setVisible(false);

		uploadButton.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {

				Log.info("UploadButton pressed");

				// Locks the panel: selection is ignored from now on and Back and Next are
				// disabled, so the user can only cancel or wait.
				uploadStarted = true;
				uploadButton.setEnabled(false);
				card.setEnableBackButton(false);
				card.setEnableNextButton(false);
				uploadStatus.setVisible(true);

				importWizard.getImportStatus().setState(
						ImportState.UNDERUPLOAD);

				Log.trace("Creating ImportTicket");

				// create a new ImportTicket and get its id
				CodeListManagementPortlet.csvService
						.createImportTicket(new AsyncCallback<Long>() {

							@Override
							public void onFailure(Throwable caught) {

								Log.error("ImportTicket creation failed",
										caught);
								importWizard.close(false);

								Util.errorAlert(
										"Internal error, please retry.",
										"ImportTicket creation failed", caught);

							}

							@Override
							public void onSuccess(final Long ticketId) {
								Log.info("ImportTicket created id: " + ticketId);
								// Stored in the shared status so the Cancel handler can cancel
								// this ticket on the server from now on.
								importWizard.getImportStatus().setTicketId(
										ticketId);
								// The status is saved under the new ticket before the import
								// starts, and it already carries UNDERUPLOAD. If saving fails,
								// the import is not started: the wizard closes with an error.
								CodeListManagementPortlet.csvService
										.saveCSVImportStatus(
												ticketId,
												importWizard.getImportStatus(),
												new AsyncCallback<Void>() {

													@Override
													public void onFailure(
															Throwable caught) {
														Log.error("Error saving import status",caught);
														importWizard.close(false);
														Util.errorAlert(
																"Internal error, please retry.",
																"Error saving import status", caught);
													}

													@Override
													public void onSuccess(
															Void result) {
														// Cancel may have been pressed while the status was
														// being saved; in that case the import is never
														// started.
														if (uploadCancelled)
															return;
														// Starts the server-side import of selectedItemId
														// under the new ticket; polling begins only after
														// the server accepts this call.
														CodeListManagementPortlet.csvService.startCSVImportFromWorkspace(ticketId, selectedItemId, new AsyncCallback<Void>() {
															
															@Override
															public void onFailure(
																	Throwable caught) {
																Log.error("Error starting CSV import from Workspace", caught);
																importWizard.close(false);
																Util.errorAlert(
																		"Internal error, please retry.",
																		"Error starting CSV import from Workspace", caught);
																
															}
															
															@Override
															public void onSuccess(Void result) {
																// Second check, because Cancel may land while the
																// start call is pending; then no polling is
																// scheduled.
																if (uploadCancelled)
																	return;
																Log.trace("starting update");
																// Repeats at the configured workspace polling delay
																// until a listener cancels the updater on completion
																// or failure.
																uploadProgressUpdater.scheduleRepeating(Settings.getInstance().getCsvUploadWorkspaceProgressPollingDelay());
																
															}
														});
													}
												});
							}

						});

			}
		});
		uploadProgressBar.setWidth("100%");
		add(uploadStatus);
	}

	/**
	 * Hands the shared status and the live updater to the portlet manager and hides the wizard
	 * rather than closing it, so polling is not cancelled here.
	 */
	protected void setInBackground() {
		TSPortletManager.getInstance().setImportBackground(
				importWizard.getImportStatus(), uploadProgressUpdater);
		importWizard.hide();
	}

	@Override
	public void onSelection(ItemSelectionEvent event) {
		if (uploadStarted) return;
		// A non-selectable item clears the id and disables Upload, so Upload is enabled only while
		// selectedItemId holds a selectable file's id.
		if (event.isSelectable()) {
			uploadButton.setEnabled(true);
			selectedItemId = event.getSelectedItem().getId();
		} else {
			uploadButton.setEnabled(false);
			selectedItemId = null;
		}

	}

}
