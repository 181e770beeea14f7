/*
 * Turns upload progress into the progress bar label. It checks in order the inherited complete and
 * failed flags, a full bar and an empty bar, and otherwise shows the amounts passed through
 * Util.b2s.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

import org.cytato.portlets.user.timeseries.client.progress.OperationTextFormatter;
import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * The Class CSVUploadTextFormatter.
 */
public class CSVUploadTextFormatter extends OperationTextFormatter {
	
	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.timeseries.client.progress.OperationTextFormatter#getText(com.google.gwt.widgetideas.client.ProgressBar, double)
	 */
	@Override
	protected String getText(ProgressBar progressBar, double curProgress) {
		if(isComplete) 
			return "Completed";
		
		if(isFailed) 
			return "Failed ("+reason+")";
			
		// A full bar means the whole file has arrived while the operation is not yet flagged
		// complete, hence the configuring label.
		if(progressBar.getPercent()>=1.0)
			return "File Uploaded. Configuring...";
		
		if(progressBar.getPercent()==0.0)
			return "Starting...";
		
		return Util.b2s(curProgress)+" out of "+Util.b2s(progressBar.getMaxProgress())+" uploaded";
			
	}
	

}
