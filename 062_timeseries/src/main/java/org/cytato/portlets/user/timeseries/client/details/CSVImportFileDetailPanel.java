/*
 * Shows the upload side of a CSV import: the local file name, the file length, a resume button and
 * an upload progress bar. Each setup call detaches the progress bar and the ButtonActivator from
 * the previous import's progress updater and attaches them to the new one. It then fills the text
 * boxes from the import status. The resume button is enabled only when the upload has terminated,
 * and a click resumes the selected import through TSPortletManager.
 */
package org.cytato.portlets.user.timeseries.client.details;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.ImportState;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadTextFormatter;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.progress.ButtonActivator;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressBar;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSVImport;

public class CSVImportFileDetailPanel extends VerticalPanel {

	protected OperationProgressBar uploadProgressBar;
	protected OperationProgressUpdater uploadProgressUpdater;
	protected TextBox fileNameTextBox;
	protected TextBox fileLenghtTextBox;
	public Button resumeImportCSVItem;
	public ButtonActivator buttonActivator;

	public CSVImportFileDetailPanel() {

		this.setSpacing(3);

		HorizontalPanel fileNamePanel = new HorizontalPanel();
		fileNamePanel.setSpacing(2);
		fileNamePanel.add(new HTML("File name:"));
		fileNameTextBox = new TextBox();
		fileNameTextBox.setWidth("300px");
		fileNameTextBox.setReadOnly(true);
		fileNamePanel.add(fileNameTextBox);

		HorizontalPanel fileLenghtPanel = new HorizontalPanel();
		fileLenghtPanel.setSpacing(2);
		fileLenghtPanel.add(new HTML("File lenght:"));
		fileLenghtTextBox = new TextBox();
		fileLenghtTextBox.setWidth("300px");
		fileLenghtTextBox.setReadOnly(true);
		fileLenghtPanel.add(fileLenghtTextBox);

		
		// resume button
		resumeImportCSVItem = new Button();
		resumeImportCSVItem.setIconCls("csv-imported-node-icon");
		resumeImportCSVItem
				.setTooltip("<b>Resume Import CSV</b><br/>Resume a CSV Import setted in background");
		// Starts disabled, and only setup enables it, when the import state is UPLOADTERMINATED.
		resumeImportCSVItem.setDisabled(true);
		resumeImportCSVItem.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				TSPortletManager.getInstance().resumeSelectedImport();
			}
		});

		
		this.add(fileNamePanel);
		this.add(fileLenghtPanel);
		this.add((resumeImportCSVItem));

		// Built around the resume button and registered with each import's progress updater in
		// setup, so progress updates reach it as well as the bar.
		buttonActivator = new ButtonActivator(resumeImportCSVItem);
		
		uploadProgressBar = new OperationProgressBar(new CSVUploadTextFormatter());
		this.add(uploadProgressBar);

	}

	public void setup(GWTCSVImport csvImport) {
		// Both listeners are removed from the previous updater before the new one is attached, so
		// one panel reused across imports only reacts to the import it currently shows.
		if (uploadProgressUpdater != null)
			uploadProgressUpdater.removeListener(uploadProgressBar);
		
		if (uploadProgressUpdater != null)
			uploadProgressUpdater.removeListener(buttonActivator);
		

		// set the new progress updater
		uploadProgressUpdater = csvImport.getProgressUpdater();
		// The import must supply a non-null progress updater, or this call fails.
		uploadProgressUpdater.addListener(uploadProgressBar);
		
		//ENABLE BUTTON ACTIVATOR
		uploadProgressUpdater.addListener(buttonActivator);

		// status
		CSVImportStatus status = csvImport.getImportStatus();

		// initialize file length
		uploadProgressBar.setMaxProgress(status.getFileLenght());

		// The bar's maximum was just set to this same file length, so for a length of 2048 the bar
		// is full at progress 2048.
		fileNameTextBox.setText(status.getLocalFileName());
		fileLenghtTextBox.setText(String.valueOf(status.getFileLenght()));

		// Every state other than UPLOADTERMINATED disables the button, including states where it
		// was enabled for a previously shown import.
		if (status.getState() == ImportState.UPLOADTERMINATED)
			// enable resume button
			resumeImportCSVItem.setDisabled(false);
		else
			// disable resume button
			resumeImportCSVItem.setDisabled(true);

	}

}
