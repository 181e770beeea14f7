/*
 * Builds the label for the creation progress bar: the completed and failed states come first, then
 * a text chosen by how full the bar is.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

import org.cytato.portlets.user.codelistmanagement.client.progress.OperationTextFormatter;

public class CSVCreationTextFormatter extends OperationTextFormatter
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getText(ProgressBar progressBar, double curProgress) {
		if (isComplete)
			return "Completed";
		if (isFailed)
			return "Failed (" + reason + ")";
		else {
			if (progressBar.getPercent() >= 1d)
				return "CSV Created";
			else if (progressBar.getPercent() == 0) {
				return "Transmitting the file...";
			}
			else {
				// Counts are truncated, so a progress of 250.7 out of 1000 reads "250 out of 1000
				// lines inserted".
				return (int)curProgress + " out of " + (int)progressBar.getMaxProgress() + " lines inserted";
			}
		}
	}

}
