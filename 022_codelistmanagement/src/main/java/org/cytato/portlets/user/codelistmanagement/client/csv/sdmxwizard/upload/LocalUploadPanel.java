/*
 * Lets the user pick a local SDMX file and posts it as a multipart form to CSVUploadServlet, with
 * the wizard's ticket id in the query string. After the submit, a progress updater polls at the
 * delay set in Settings and feeds both the progress bar and a listener. On completion the state
 * moves to UPLOADTERMINATED and the card's Next button is enabled; on failure the wizard is closed
 * and an error is shown. The import status, shared with the wizard, holds the ticket, the local
 * file name and the state.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.upload;

import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.CSVUploadProgressUpdater;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.CSVUploadTextFormatter;
import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.ImportState;
import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.SDMXImportWizard;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressBar;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Uploads a local SDMX file under the wizard's ticket; Next is enabled once the upload is complete.
 */
public class LocalUploadPanel extends FormPanel {

	public LocalUploadPanel(final WizardCard card, final SDMXImportWizard importWizard) {
		// Next starts disabled, and only the completion listener enables it, so the wizard cannot
		// move on before the upload ends.
		card.setEnableNextButton(false);
		setEncoding(FormPanel.ENCODING_MULTIPART);
		setMethod(FormPanel.METHOD_POST);
		setWidth("100%");
		VerticalPanel panel = new VerticalPanel();
		panel.setSpacing(2);
		panel.setWidth("100%");
		panel.add(new HTML("<b>Select the SDMX file to import:</b>"));
		final FileUpload fileUpload = new FileUpload();
		// The file is sent under this field name in the multipart body.
		fileUpload.setName("uploadFormElement");
		panel.add(fileUpload);
		final Button uploadButton = new Button("Upload");
		panel.add(uploadButton);
		final OperationProgressBar progressBar = new OperationProgressBar(new CSVUploadTextFormatter());
		progressBar.setWidth("100%");
		progressBar.setVisible(false);
		panel.add(progressBar);
		// The updater follows the import status for this wizard, and both the bar and the listener
		// below receive its events.
		final OperationProgressUpdater progressUpdater = new CSVUploadProgressUpdater(importWizard.getImportStatus());
		progressUpdater.addListener(progressBar);
		progressUpdater.addListener(new OperationProgressListenerAdapter() {
			public void operationComplete() {
				// Polling is cancelled first in both outcomes, so no further status requests are
				// sent after the end.
				progressUpdater.cancel();
				importWizard.getImportStatus().setState(ImportState.UPLOADTERMINATED);
				card.setEnableNextButton(true);
			}

			public void operationFailed(Throwable caught, String reason) {
				progressUpdater.cancel();
				// close(false) ends the whole wizard, so the user cannot retry from this card.
				importWizard.close(false);
				Util.errorAlert("Internal error, please retry.", "Upload operation state failed", caught);
			}
		});
		uploadButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// An empty name means no file was chosen; the button stays enabled, so the user
				// can pick a file and press again.
				if (fileUpload.getFilename().equals("")) {
					Window.alert("No file has been selected. Please select one.");
					return;
				}
				// The button is never enabled again, so this panel uploads at most one file.
				uploadButton.setEnabled(false);
				progressBar.setVisible(true);
				importWizard.getImportStatus().setLocalFileName(fileUpload.getFilename());
				importWizard.getImportStatus().setState(ImportState.UNDERUPLOAD);
				// The action is set at click time from the current ticket; for example, ticket 42
				// posts to the module base URL followed by CSVUploadServlet?ticketId=42.
				setAction(GWT.getModuleBaseURL() + "CSVUploadServlet?ticketId=" + importWizard.getImportStatus().getTicketId());
				submit();
				// Polling starts right after submit, which sends the form without waiting for it
				// to finish.
				progressUpdater.scheduleRepeating(Settings.getInstance().getCsvUploadProgressPollingDelay());
			}
		});
		setWidget(panel);
	}
}
