/*
 * Builds the wizard step that imports a CSV from a web address. Import creates a ticket through
 * csvService, then sends a POST to CSVUploadServlet with the ticket id and the encoded address,
 * and starts polling with a CSVUploadProgressUpdater. That updater feeds both an UploadListener
 * and the progress bar on each poll. The wizard's import status is the shared state: the address,
 * the UNDERUPLOAD state and the ticket id are set on it before polling, and it is then saved on
 * the server under the ticket.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.form.TextField;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadProgressUpdater;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadTextFormatter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressBar;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.util.VoidCallback;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

/**
 * The CSV at an address: the server fetches it for a new import ticket (CSVUploadServlet with the
 * parameter url), and the progress is polled until complete or failed, as for a local file.
 */
public class URLUploadPanel extends VerticalPanel {

	public URLUploadPanel(final WizardCard card, final ImportWizard importWizard) {
		// Next stays disabled until the UploadListener sees the upload complete.
		card.setEnableNextButton(false);
		this.setSpacing(2);
		this.setWidth("300px");
		add(new HTML("<b>Insert the URL for csv file to import:</b>"));
		final TextField urlField = new TextField();
		urlField.setWidth(280);
		add(urlField);
		add(new HTML("<br>"));
		final Button uploadButton = new Button("Import");
		add(uploadButton);
		final OperationProgressBar uploadProgressBar = new OperationProgressBar(new CSVUploadTextFormatter());
		final CSVUploadProgressUpdater uploadProgressUpdater = new CSVUploadProgressUpdater(importWizard.getImportStatus());
		// On failure this listener stops polling and closes the whole wizard with these messages.
		// A failed URL import therefore cannot be retried on this card.
		uploadProgressUpdater.addListener(new UploadListener(card, importWizard, uploadProgressUpdater, "The file could not be read from the URL, please retry.", "Import from URL failed"));
		// Both listeners hang on one updater, so the bar and the wizard state change on the same
		// poll.
		uploadProgressUpdater.addListener(uploadProgressBar);
		final VerticalPanel uploadStatus = new VerticalPanel();
		uploadStatus.setWidth("100%");
		uploadStatus.setSpacing(4);
		uploadStatus.add(new HTML("<br>"));
		uploadStatus.add(new HTML("<b>Import status:</b>"));
		uploadStatus.add(uploadProgressBar);
		Button cancelButton = new Button("Cancel");
		cancelButton.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				if (Window.confirm("Are you sure to cancel this importing operation?")) {
					// With a negative ticket id the server call is skipped, but polling still
					// stops and the wizard still closes.
					if (importWizard.getImportStatus().getTicketId() >= 0)
						TimeSeriesPortlet.csvService.cancelUpload(importWizard.getImportStatus().getTicketId(), new VoidCallback());
					// Stops the repeating poll, so no listener runs after the wizard is closed.
					uploadProgressUpdater.cancel();
					importWizard.close(false);
				}
			}
		});
		uploadStatus.add(cancelButton);
		// The whole status area, including Cancel, stays hidden until an import starts.
		uploadStatus.setVisible(false);
		uploadButton.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				// Trimming makes a blank entry count as empty. For example, "   " becomes "" and
				// is refused.
				final String url = urlField.getValueAsString().trim();
				if (url.equals("")) {
					Window.alert("No URL has been inserted. Please insert one.");
					return;
				}
				// Import and Back are locked for the rest of this step, so a second ticket cannot
				// be started. Nothing here unlocks them, because every failure path closes the
				// wizard.
				uploadButton.setEnabled(false);
				card.setEnableBackButton(false);
				uploadStatus.setVisible(true);
				// The address is kept as the status's local file name.
				importWizard.getImportStatus().setLocalFileName(url);
				importWizard.getImportStatus().setState(ImportState.UNDERUPLOAD);
				TimeSeriesPortlet.csvService.createImportTicket(new AsyncCallback<Long>() {

					// A failed ticket closes the wizard before showing the alert, so nothing is
					// left half started.
					public void onFailure(Throwable caught) {
						Log.error("ImportTicket creation failed", caught);
						importWizard.close(false);
						Util.errorAlert("Internal error, please retry.", "ImportTicket creation failed", caught);
					}

					public void onSuccess(Long ticketId) {
						// The id goes into the shared status first, so Cancel can pass it to
						// cancelUpload.
						importWizard.getImportStatus().setTicketId(ticketId);
						// encodeQueryString keeps characters such as & and = inside the address
						// from splitting the query. For example, a?b=1&c=2 travels as the single
						// url parameter.
						RequestBuilder post = new RequestBuilder(RequestBuilder.POST, GWT.getModuleBaseURL() + "CSVUploadServlet?ticketId=" + ticketId + "&url=" + URL.encodeQueryString(url));
						try {
							// the outcome is read by polling the ticket's status
							post.sendRequest(null, new RequestCallback() {
								public void onResponseReceived(Request request, Response response) {
								}

								public void onError(Request request, Throwable exception) {
									// Transport errors are only logged; the outcome still comes
									// from polling.
									Log.error("Error asking the import from URL", exception);
								}
							});
						} catch (Exception e) {
							// A failure to send is only logged too, and polling is still scheduled
							// just below.
							Log.error("Error asking the import from URL", e);
						}
						// Polling starts right after the request goes out, whatever its outcome,
						// at the delay Settings gives for CSV uploads.
						uploadProgressUpdater.scheduleRepeating(Settings.getInstance().getCsvUploadProgressPollingDelay());
						// Stores the current import status on the server under the new ticket.
						TimeSeriesPortlet.csvService.saveCSVImportStatus(ticketId, importWizard.getImportStatus(), new VoidCallback());
					}
				});
			}
		});
		// The bar's width is set after the status panel is built, and then the panel is added at
		// the bottom.
		uploadProgressBar.setWidth("100%");
		add(uploadStatus);
	}

}
