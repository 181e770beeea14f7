/*
 * Shows the CSV title and the creation progress of one CSV import, using a read-only text box and
 * a progress bar with a CSV-creation text formatter. Each setup call moves the progress bar from
 * the previous import's progress updater to the new one, so the bar follows only the import
 * currently shown.
 */
package org.cytato.portlets.user.timeseries.client.details;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVCreationTextFormatter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressBar;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSVImport;

public class CSVImportCSVDetailPanel extends VerticalPanel{

	protected OperationProgressBar uploadProgressBar;
	protected OperationProgressUpdater uploadProgressUpdater;
	protected TextBox csvTitleTextBox;
	
	
	public CSVImportCSVDetailPanel(){
		
		this.setSpacing(3);
		
		HorizontalPanel fileNamePanel = new HorizontalPanel();
		fileNamePanel.setSpacing(2);
		fileNamePanel.add(new HTML("CSV title:"));
		csvTitleTextBox = new TextBox();
		csvTitleTextBox.setWidth("100%");
		csvTitleTextBox.setReadOnly(true);
		fileNamePanel.add(csvTitleTextBox);
		
		this.add(fileNamePanel);		
		uploadProgressBar = new OperationProgressBar(new CSVCreationTextFormatter());
		this.add(uploadProgressBar);
		
	}
	
	public void setup(GWTCSVImport csvImport){
		// Detaching the bar from the old updater keeps updates from an earlier import from moving
		// it; this is skipped on the first call, when no updater has been set yet.
		if (uploadProgressUpdater!=null)
			uploadProgressUpdater.removeListener(uploadProgressBar);
		
		//set the new progress updater
		uploadProgressUpdater = csvImport.getProgressUpdater();
		// The import must supply a non-null progress updater, or this call fails.
		uploadProgressUpdater.addListener(uploadProgressBar);
		
		//status
		CSVImportStatus status = csvImport.getImportStatus();
		
		csvTitleTextBox.setText(status.getCsvTitle());
	}
	
}
