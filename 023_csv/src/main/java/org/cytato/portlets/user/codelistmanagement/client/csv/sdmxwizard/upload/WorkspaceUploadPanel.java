/*
 * Lets the user pick an external file in a workspace tree, starts its server-side import under the
 * ticket id already stored in the SDMX wizard's import status, and then polls its progress. Tree
 * selections set selectedItemId and enable Upload. Upload marks the status UNDERUPLOAD and calls
 * startCSVImportFromWorkspace directly. A CSVUploadProgressUpdater built on the same status object
 * feeds the progress bar and a listener that stores the length, unlocks Next, or closes the wizard
 * on failure. The uploadStarted and uploadCancelled flags freeze the selection after Upload and
 * keep a late start reply from scheduling polling.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.upload;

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
import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.ImportState;
import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.SDMXImportWizard;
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

public class WorkspaceUploadPanel extends VerticalPanel implements
		ItemSelectionHandler {

	protected OperationProgressUpdater uploadProgressUpdater;
	protected SDMXImportWizard importWizard;
	protected WorkspaceLightTreePanel loadPanel;
	protected Button uploadButton;
	protected String selectedItemId;
	/**
	 * Set by Cancel so a start reply arriving afterwards returns before scheduling the poll.
	 */
	private boolean uploadCancelled;
	/**
	 * Set on Upload; onSelection then ignores tree events, so the chosen file stays fixed.
	 */
	private boolean uploadStarted;

	public WorkspaceUploadPanel(final WizardCard card,
			final SDMXImportWizard importWizard) {

		this.importWizard = importWizard;
		// Next stays disabled until the updater reports completion.
		card.setEnableNextButton(false);

		setSpacing(2);
		setWidth("100%");

		add(new HTML("<b>Select the XML file to import:</b>"));
		loadPanel = new WorkspaceLightTreePanel();
		loadPanel.setShowEmptyFolders(false);
		loadPanel.setShowableTypes(ItemType.EXTERNAL_FILE);
		// Only external files are selectable, so the isSelectable check in onSelection enables
		// Upload only for them.
		loadPanel.setSelectableTypes(ItemType.EXTERNAL_FILE);
		loadPanel.addSelectionHandler(this);
		loadPanel.setHeight("210px");
		loadPanel.setWidth("100%");
		loadPanel.loadTree();
		add(loadPanel);

		uploadButton = new Button("Upload");
		uploadButton.setEnabled(false);
		add(uploadButton);

		final OperationProgressBar uploadProgressBar = new OperationProgressBar(
				new CSVUploadTextFormatter());

		// Wraps the wizard's import status, so the polled progress and the stored length share one
		// object.
		uploadProgressUpdater = new CSVUploadProgressUpdater(importWizard
				.getImportStatus());

		uploadProgressUpdater.addListener(new OperationProgressListenerAdapter() {

			public void operationStarted(long lenght) {
				importWizard.getImportStatus().setFileLenght(lenght);
			}

			public void operationComplete() {
				// Completion stops polling and unlocks Next; unlike failure, it leaves the wizard
				// open.
				uploadProgressUpdater.cancel();
				card.setEnableNextButton(true);
			}

			public void operationFailed(Throwable caught, String reason) {
				Log.error("Workspace import failed", caught);
				// Failure stops polling, then closes the wizard before showing the alert.
				uploadProgressUpdater.cancel();
				importWizard.close(false);
				Util.errorAlert("Internal error, please retry.",
						"Workspace import state failed", caught);
			}

		});

		// Second listener, so the bar is refreshed by the same poll.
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
					// stopped and the wizard closed.
					if (importWizard.getImportStatus().getTicketId() >= 0)
						CodeListManagementPortlet.csvService.cancelUpload(
								importWizard.getImportStatus().getTicketId(),
								new VoidCallback());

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

				// Locks selection and both navigation buttons; from here the user can only wait or
				// cancel.
				uploadStarted = true;
				uploadButton.setEnabled(false);
				card.setEnableBackButton(false);
				card.setEnableNextButton(false);
				uploadStatus.setVisible(true);

				importWizard.getImportStatus().setState(
						ImportState.UNDERUPLOAD);

				// The import status must already hold the ticket id to import under, because no
				// ticket is created on this path.
				CodeListManagementPortlet.csvService.startCSVImportFromWorkspace(importWizard.getImportStatus().getTicketId(),
						selectedItemId, new AsyncCallback<Void>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error(
								"Error starting XML import from Workspace",
								caught);
						importWizard.close(false);
						Util.errorAlert(
								"Internal error, please retry.",
								"Error starting XML import from Workspace",
								caught);

					}

					@Override
					public void onSuccess(Void result) {
						// Cancel may be pressed while this call is pending; the flag then keeps
						// polling from starting.
						if (uploadCancelled)
							return;
						Log.trace("starting update");
						// Repeats at the configured polling delay until operationComplete or
						// operationFailed cancels it.
						uploadProgressUpdater.scheduleRepeating(Settings
								.getInstance()
								.getCsvUploadWorkspaceProgressPollingDelay());

					}
				});

			}
		});
		uploadProgressBar.setWidth("100%");
		add(uploadStatus);
	}

	@Override
	public void onSelection(ItemSelectionEvent event) {
		if (uploadStarted) return;
		// A non-selectable item clears selectedItemId and disables Upload, so Upload only ever
		// sends a selectable file's id.
		if (event.isSelectable()) {
			uploadButton.setEnabled(true);
			selectedItemId = event.getSelectedItem().getId();
		} else {
			uploadButton.setEnabled(false);
			selectedItemId = null;
		}

	}

}
