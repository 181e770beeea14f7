/*
 * Confirmation step that starts the export and follows its progress. The Export button sends the
 * settings held in the shared ExportStatus to the configuration. On success the card stores the
 * returned operation id, marks the status UNDERCREATION and starts an updater that polls every
 * second. The updater feeds a progress bar and a listener. On completion the listener stops
 * polling and moves the wizard on; on failure it stops polling, closes the wizard and shows an
 * error. Both paths set CREATIONTERMINATED.
 */
package org.cytato.portlets.user.timeseries.client.exportwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.TextField;

import org.cytato.portlets.user.timeseries.client.exportwizard.progress.ExportProgressUpdater;
import org.cytato.portlets.user.timeseries.client.exportwizard.progress.ExportTextFormatter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressBar;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class ExportRunCard extends WizardCard {

	protected TextField itemName;
	protected TextField itemDestination;
	protected ExportStatus exportStatus;
	protected ExportWizard exportWizard;
	protected OperationProgressUpdater progressUpdater;
	protected ExportWizardConfiguration configuration;
	/**
	 * Kept as a field so the click listener and the start callbacks can disable it or turn it back
	 * on.
	 */
	protected Button exportButton;

	/**
	 * Creates a new export run panel.
	 * 
	 * @param exportStatus
	 *            the export status
	 * @param exportWizard
	 *            the export wizard
	 * @param configuration
	 *            the export wizard configuration
	 */
	public ExportRunCard(final ExportStatus exportStatus, final ExportWizard exportWizard,
			final ExportWizardConfiguration configuration) {
		super("Export confirm", "Step 4 of 5 - Complete");

		this.exportStatus = exportStatus;
		this.exportWizard = exportWizard;
		this.configuration = configuration;

		Panel contentPanel = new Panel();
		contentPanel.setBorder(false);

		// form panel
		FormPanel itemInfoPanel = new FormPanel();
		itemInfoPanel.setLabelWidth(70);
		itemInfoPanel.setPaddings(5);
		itemInfoPanel.setBorder(false);

		//name
		itemName = new TextField("Name", "name");
		itemName.setWidth(380);
		itemName.setReadOnly(true);
		Util.setFieldUnEditable(itemName);
		itemInfoPanel.add(itemName);
		
		//destination
		itemDestination = new TextField("Destination", "destination");
		itemDestination.setWidth(380);
		itemDestination.setReadOnly(true);
		Util.setFieldUnEditable(itemDestination);
		itemInfoPanel.add(itemDestination);
		
		exportButton = new Button("Export");
		exportButton.setTabIndex(0);
		itemInfoPanel.add(exportButton);
		contentPanel.add(itemInfoPanel);
		
		final Panel exportPanel = new Panel();
		exportPanel.setPaddings(2);
		exportPanel.setWidth(460);
		exportPanel.setBorder(false);

		// label
		Label createLabel = new Label("Export progress:");
		exportPanel.add(createLabel);

		// progress bar
		OperationProgressBar uploadProgressBar = new OperationProgressBar(new ExportTextFormatter());
		// The updater reads the operation id from the same ExportStatus that onSuccess writes to,
		// so it must not be scheduled before that id is set.
		progressUpdater = new ExportProgressUpdater(exportStatus, configuration);
		progressUpdater.addListener(uploadProgressBar);
		exportPanel.add(uploadProgressBar);
		// The progress area stays hidden until the export has started.
		exportPanel.setVisible(false);
		
		contentPanel.add(exportPanel);
		
		progressUpdater.addListener(new OperationProgressListenerAdapter() {
			@Override
			public void operationComplete() {
				Log.trace("Export complete");
				// Cancelling first stops further polls, so a later tick cannot report the
				// completion a second time.
				progressUpdater.cancel();
				exportWizard.nextCard();
				exportStatus.setState(ExportState.CREATIONTERMINATED);
			}

			@Override
			public void operationFailed(Throwable caught, String info) {
				progressUpdater.cancel();
				// On failure the wizard is closed instead of being moved on, yet the status still
				// ends as CREATIONTERMINATED.
				exportWizard.close();
				exportStatus.setState(ExportState.CREATIONTERMINATED);
				Util.errorAlert(
						"The export operation is failed, please retry. If the error persists please contact the support team.",
						"Export operation state failed", caught);
			}
		});

		//Add Listner to export button 
		exportButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Disabled at once so that a second click cannot start a second export while the
				// request is pending; onFailure turns it back on so the user can retry.
				exportButton.setDisabled(true);
				configuration.startExporting(exportStatus.getFileName(), exportStatus.hasHeader, exportStatus.encoding,
						exportStatus.delimiter, exportStatus.comment, exportStatus.columnExports,
						exportStatus.zipFile, exportStatus.destinationFolderId, new AsyncCallback<Long>() {
							@Override
							public void onFailure(Throwable caught) {
								Log.error("Error starting the export", caught);
								exportButton.setDisabled(false);
								Util.errorAlert(
										"Error starting the export operation, please retry. If the error persists please contact the support team.",
										"Error starting the export", caught);
							}

							@Override
							public void onSuccess(Long result) {
								// Once the export is running, Back is turned off so that earlier
								// cards cannot be revisited.
								ExportRunCard.this.setEnableBackButton(false);
								exportPanel.setVisible(true);
								exportButton.setDisabled(true);
								exportStatus.setOperationId(result);
								exportStatus.setState(ExportState.UNDERCREATION);
								// Polls every 1000 ms until one of the listeners above cancels the
								// updater.
								progressUpdater.scheduleRepeating(1000);
							}
						});
			}
		});
		
		setContent(contentPanel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setup() {
		// Next stays off because this card moves the wizard on by itself when the operation
		// completes.
		setEnableNextButton(false);
		
		// Read again on every setup because the folder card may have changed the file name and the
		// destination.
		itemName.setValue(exportStatus.getFileName());
		itemDestination.setValue(exportStatus.getDestinationFolderName());
	}
	
	protected void setInBackground() {
	}
}
