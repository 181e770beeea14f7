/*
 * Turns creation progress into the progress bar label. The inherited complete and failed flags
 * take priority, then a full bar, then an empty bar, and otherwise a count of inserted lines.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

import org.cytato.portlets.user.timeseries.client.progress.OperationTextFormatter;

/**
 * The Class CSVCreationTextFormatter.
 */
public class CSVCreationTextFormatter extends OperationTextFormatter {
	
	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.timeseries.client.progress.OperationTextFormatter#getText(com.google.gwt.widgetideas.client.ProgressBar, double)
	 */
	@Override
	protected String getText(ProgressBar progressBar, double curProgress) {
		if(isComplete) 
			return "Completed";
		
		if(isFailed) 
			return "Failed ("+reason+")";
			
		if(progressBar.getPercent()>=1) 
			return "CSV Created";

		if(progressBar.getPercent()==0)
			return "Transmitting the file...";
			
		// Both values are truncated to int, so 250.7 of 1000.0 gives "250 out of 1000 lines
		// inserted".
		return ((int)curProgress)+" out of "+(int)(progressBar.getMaxProgress())+" lines inserted";
	}
	

}
