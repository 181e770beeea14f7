/*
 * Runs the step that creates the CSV on the server from the settings held in the shared
 * CSVImportStatus. The constructor builds read-only name and description fields, a Create button
 * and a hidden progress panel, and setup fills the fields from the status. Create sends every
 * setting in the status to startCreatingCSV, stores the returned CSV id and starts polling through
 * the progress updater. The updater's listeners then either move the wizard to the next card and
 * add the new CSV to the tree, or close the wizard with an error. Background hands the
 * still-running updater to the portlet manager.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVCreationImportProgressUpdater;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVCreationTextFormatter;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressBar;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.timeseries.client.tstree.TSTree;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

/**
 * 
 * The step that creates the CSV resource.
 * <ul>
 * <li>Launch the CSV creation process</li>
 * <li>Show the creation progress and state</li>
 * <li>Poll the server to monitor the creation progress</li>
 * </ul> 
 * Next page: {@link FinalReportCard}.
 *         
 */
public class CSVCreationCard extends WizardCard {
		
	/**
	 * Show the import status's title and description; both are read-only and are filled in setup.
	 */
	protected TextField csvName;
	protected TextArea csvDescription;
	/**
	 * Also given to the progress updater; holds every setting sent to the server, plus the ticket
	 * id and the id of the created CSV.
	 */
	protected CSVImportStatus importStatus;
	protected ImportWizard importWizard;
	/**
	 * Polls the creation progress; it is created here but scheduled only after the server accepts
	 * the creation.
	 */
	protected CSVCreationImportProgressUpdater progressUpdater;

	public CSVCreationCard(final CSVImportStatus importStatus, final ImportWizard importWizard){

		super("CSV import progress", "Step 4 of 5");

		this.importStatus = importStatus;
		this.importWizard = importWizard;
		Panel contentPanel = new Panel();
		contentPanel.setBorder(false);

		FormPanel csvInfoPanel = new FormPanel(); 
		csvInfoPanel.setLabelWidth(70);
		csvInfoPanel.setPaddings(5);
		csvInfoPanel.setBorder(false);

		Log.trace(importStatus.getCsvTitle());
		csvName = new TextField("Name", "name");
		csvName.setWidth(390);
		csvName.setReadOnly(true);
		Util.setFieldUnEditable(csvName);
		csvInfoPanel.add(csvName);
		csvDescription = new TextArea("Description", "description");
		csvDescription.setWidth(390);
		csvDescription.setHeight(90);
		csvDescription.setReadOnly(true);
		Util.setFieldUnEditable(csvDescription);
		csvInfoPanel.add(csvDescription);

		final Button createButton = new Button("Create");
		createButton.setTabIndex(0);
		csvInfoPanel.add(createButton);

		contentPanel.add(csvInfoPanel);

		final Panel createPanel = new Panel();
		createPanel.setPaddings(2);
		createPanel.setWidth(460);
		createPanel.setBorder(false);
		Label createLabel = new Label("CSV creation progress:");
		
		createPanel.add(createLabel);
		// The bar listens only to the updater, so it moves only while polling runs.
		OperationProgressBar uploadProgressBar = new OperationProgressBar(new CSVCreationTextFormatter());
		progressUpdater = new CSVCreationImportProgressUpdater(importStatus);
		progressUpdater.addListener(uploadProgressBar);
		createPanel.add(uploadProgressBar);
		
		Button backgroundButton = new Button("Backgound");
		backgroundButton.setTitle("Set this import in background");
		backgroundButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				setInBackground();
			}
		});
		createPanel.add(backgroundButton);
		// Hidden until Create is pressed.
		createPanel.setVisible(false);
		contentPanel.add(createPanel);
		
		// Both outcomes cancel polling first, so no later poll reports on a finished operation,
		// and both mark the import CREATIONTERMINATED.
		progressUpdater.addListener(new OperationProgressListenerAdapter() {
			
			@Override
			public void operationComplete() {
				Log.trace("Import complete");
				progressUpdater.cancel();
				importWizard.nextCard();
				importStatus.setState(ImportState.CREATIONTERMINATED);
				// update CSV from the server
				TimeSeriesPortlet.csvService.getCSV(importStatus.getCreatedCSVId(), new AsyncCallback<GWTCSV>() {
					
					public void onSuccess(GWTCSV result) {
						TSTree.getInstance().addCSV(result);
					}
					
					public void onFailure(Throwable caught) {
						Log.error("Error getting the created CSV", caught);
						TSTree.getInstance().refreshCSVBasket();
					}
					
				});
			}
			
			@Override
			public void operationFailed(Throwable caught, String reason) {
				Log.error("CSV creation failed", caught);
				progressUpdater.cancel();
				// A failed creation closes the wizard rather than letting the user retry from this
				// card.
				importWizard.close(false);
				importStatus.setState(ImportState.CREATIONTERMINATED);
				Util.errorAlert("The CSV creation is failed, please retry to import the CSV. If the error persists please contact the support team.", "CSV creation state failed", 
						caught);
			}
		});
		
		createButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				Log.trace("requested creation");
				// Back and Create are locked while the request is pending and stay locked once it
				// succeeds, so one import starts one creation; a failed start unlocks both.
				setEnableBackButton(false);
				createPanel.setVisible(true);
				createButton.setDisabled(true);
				
				// call creation service
				TimeSeriesPortlet.csvService.startCreatingCSV(importStatus.getTicketId(), importStatus.getCsvTitle(), importStatus.getCsvDescription(), importStatus.getCsvSource(), importStatus.getCsvRights(),
						importStatus.isSkipInvalidLines(), importStatus.getColumnImports(), importStatus.isNormalize(), importStatus.getNormalizedColumnName(),
						importStatus.getQuantityColumnName(), importStatus.getColumnToNormalizeFlags(), new AsyncCallback<String>() {
					
					public void onSuccess(String result) {
						Log.trace("creation started");
						// The returned string is the new CSV's id, used later to fetch the CSV
						// once creation completes.
						importStatus.setCreatedCSVId(result);
						importStatus.setState(ImportState.UNDERCREATION);
						// Polling starts only here, once the server has an operation to report on;
						// the delay is Settings' general progress polling delay.
						progressUpdater.scheduleRepeating(Settings.getInstance().getGeneralProgressPollingDelay());
						// saving the import status
						TimeSeriesPortlet.csvService.saveCSVImportStatus(importStatus.getTicketId(), importWizard.getImportStatus(), 
								new AsyncCallback<Void>() {
							
							public void onSuccess(Void result) {
							}
							
							// Saving the status is best effort: a failure is only logged and the
							// creation goes on.
							public void onFailure(Throwable caught) {
								Log.error("Error saving the import status", caught);
							}
						});
					}
					
					public void onFailure(Throwable caught) {
						Log.error("Error starting the CSV creation", caught);
						setEnableBackButton(true);
						createButton.setDisabled(false);
						Util.errorAlert("Error starting the CSV creation, please retry. If the error persists please contact the support team.", 
								"Error starting the CSV creation", caught);
					}
					
				});
			}
		});
		
		
		setContent(contentPanel);
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.timeseries.client.wizard.WizardCard#setup()
	 */
	@Override
	public void setup() {
		// Next stays disabled; the wizard advances only through the completion listener.
		this.setEnableNextButton(false);
		
		// Filled here rather than in the constructor, so the fields show the status as it is when
		// setup runs.
		csvName.setValue(importStatus.getCsvTitle());
		csvDescription.setValue(importStatus.getCsvDescription());
	}
	
	/**
	 * Polling keeps running: the manager receives the status and this same updater, whose
	 * listeners still advance or close the hidden wizard.
	 */
	protected void setInBackground() {
		TSPortletManager.getInstance().setImportBackground(importWizard.getImportStatus(), progressUpdater);
		this.importWizard.setVisible(false);
	}




}
