/*
 * Uploads a local CSV file for an import. Pressing Upload first asks the server for an import
 * ticket, then posts the file as a multipart form to CSVUploadServlet with that ticket in the
 * query string, starts polling the upload progress and saves the import status under the ticket.
 * An UploadListener on the poller unlocks Next on completion or closes the wizard on failure, and
 * a progress bar follows the same poller. Cancel closes the wizard and stops the upload on both
 * sides; Background hands the poller to the portlet manager and hides the wizard.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadProgressUpdater;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadTextFormatter;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressBar;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.util.VoidCallback;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class LocalUploadPanel extends FormPanel {
	
	/**
	 * Polls the upload progress of the wizard's import status; it is scheduled only after the form
	 * is submitted.
	 */
	protected OperationProgressUpdater uploadProgressUpdater;
	
	protected ImportWizard importWizard;
		
	public LocalUploadPanel(final WizardCard card, final ImportWizard importWizard) {
		this.importWizard=importWizard;
		// Next stays locked until the upload listener reports completion.
		card.setEnableNextButton(false);
		// This action has no ticket id; the form is submitted only after the action is replaced
		// with one that carries it.
		this.setAction(GWT.getModuleBaseURL() + "CSVUploadServlet");
		setWidth("100%");
		// A multipart POST is needed to send the chosen file's content.
		setEncoding(FormPanel.ENCODING_MULTIPART);
		setMethod(FormPanel.METHOD_POST);
		final VerticalPanel internalUploadPanel=new VerticalPanel();
		internalUploadPanel.setSpacing(2);
		internalUploadPanel.setWidth("100%");
		internalUploadPanel.add(new HTML("<b>Select the csv file to import:</b>"));
		FileUpload fileUpload = new FileUpload();
		// The name under which the file part is posted.
		fileUpload.setName("uploadFormElement");
		fileUpload.setWidth("100%");
		internalUploadPanel.add(fileUpload);
		internalUploadPanel.add(new HTML("<br>"));
		final Button uploadButton=new Button("Upload");
		internalUploadPanel.add(uploadButton);
		final OperationProgressBar uploadProgressBar=new OperationProgressBar(new CSVUploadTextFormatter());
		final Button backgroundButton = new Button("Background");
		backgroundButton.setTitle("Set this import in background");
		uploadProgressUpdater=new CSVUploadProgressUpdater(importWizard.getImportStatus());
		backgroundButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				setInBackground();
			}
			
		});
		
		uploadProgressUpdater.addListener(new UploadListener(card, importWizard, uploadProgressUpdater, "Internal error, please retry.", "Upload operation state failed") {

			// Background is disabled because there is nothing left to run.
			public void operationComplete() {
				super.operationComplete();
				backgroundButton.setEnabled(false);
			}
		});
		uploadProgressUpdater.addListener(uploadProgressBar);
		final VerticalPanel uploadStatus=new VerticalPanel();
		uploadStatus.setWidth("100%");
		uploadStatus.setSpacing(4);
		uploadStatus.add(new HTML("<br>"));
		uploadStatus.add(new HTML("<b>Upload status:</b>"));
		uploadStatus.add(uploadProgressBar);
		Button cancelButton = new Button("Cancel");
		cancelButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				// Confirming closes the wizard, asks the server to cancel only when the status
				// holds a ticket id of zero or more, and stops polling.
				boolean cancel=Window.confirm("Are you sure to cancel this importing operation?");
				if(cancel) {
					importWizard.close(false);
					if(importWizard.getImportStatus().getTicketId()>=0) TimeSeriesPortlet.csvService.cancelUpload(importWizard.getImportStatus().getTicketId(), new VoidCallback());
					uploadProgressUpdater.cancel();
				}
			}
		});
		uploadStatus.add(cancelButton);
		uploadStatus.add(backgroundButton);
		uploadStatus.setVisible(false);
		uploadButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				Log.info("UploadButton pressed");
				// An empty file name means no file was chosen; the press is ignored and the button
				// stays enabled.
				if(fileUpload.getFilename().equals("")) {
					Window.alert("No file has been selected. Please select one.");
					return;
				}
				// The Upload button is never re-enabled, so this runs at most once per panel and
				// the submit handler below is registered once.
				uploadButton.setEnabled(false);
				card.setEnableBackButton(false);
				card.setEnableNextButton(false);
				uploadStatus.setVisible(true);
				importWizard.getImportStatus().setLocalFileName(fileUpload.getFilename());
				importWizard.getImportStatus().setState(ImportState.UNDERUPLOAD);
				// If the import was sent to the background, the hidden wizard is closed once the
				// post returns.
				addSubmitCompleteHandler(new SubmitCompleteHandler() {
					
					public void onSubmitComplete(SubmitCompleteEvent event) {
						if(importWizard.isHidden()) importWizard.close(false);
					}
				});
				Log.trace("Creating the ImportTicket");
				// The ticket comes first because both the servlet URL and the saved status are
				// keyed by it; if it can't be created, no upload is attempted.
				TimeSeriesPortlet.csvService.createImportTicket(new AsyncCallback<Long>() {
					
					public void onFailure(Throwable caught) {
						Log.error("ImportTicket creation failed", caught);
						importWizard.close(false);
						Util.errorAlert("Internal error, please retry.", "ImportTicket creation failed", caught);
					}
					
					public void onSuccess(Long ticketId) {
						Log.info("ImportTicket created id: "+ticketId);
						importWizard.getImportStatus().setTicketId(ticketId);
						// For example, ticket 42 makes the action the module base URL followed by
						// CSVUploadServlet?ticketId=42.
						setAction(GWT.getModuleBaseURL() + "CSVUploadServlet?ticketId="+ticketId.toString());
						Log.trace("Submitting form");
						submit();
						// Polling begins right after submit, at the CSV upload polling delay from
						// Settings.
						uploadProgressUpdater.scheduleRepeating(Settings.getInstance().getCsvUploadProgressPollingDelay());
						
						TimeSeriesPortlet.csvService.saveCSVImportStatus(ticketId, importWizard.getImportStatus(), new AsyncCallback<Void>() {
							
							public void onFailure(Throwable caught) {
								// Saving the status only logs a failure; the upload continues.
								Log.error("Error saving import status", caught);
							}
							
							public void onSuccess(Void result) {
								
							}
						});
					}
				});
			}
		});
		uploadProgressBar.setWidth("100%");
		internalUploadPanel.add(uploadStatus);
		
		setWidget(internalUploadPanel);
	}
	
	/**
	 * The updater keeps polling under the manager, and the listener added in the constructor still
	 * runs on completion or failure.
	 */
	protected void setInBackground() {
		TSPortletManager.getInstance().setImportBackground(importWizard.getImportStatus(),uploadProgressUpdater);
		importWizard.hide();
	}
}
