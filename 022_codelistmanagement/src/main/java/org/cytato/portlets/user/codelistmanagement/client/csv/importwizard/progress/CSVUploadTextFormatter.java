/*
 * Labels the upload progress bar and shows byte counts in b, Kb or Mb.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

import org.cytato.portlets.user.codelistmanagement.client.progress.OperationTextFormatter;

public class CSVUploadTextFormatter extends OperationTextFormatter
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
				return "File Uploaded. Configuring...";
			else if (progressBar.getPercent() == 0) {
				return "Starting...";
			}
			else {
				return b2s(curProgress) + " out of " + b2s(progressBar.getMaxProgress()) + " uploaded";
			}
		}
	}

	/**
	 * Formats a byte count as b, Kb or Mb with one decimal digit.
	 */
	protected String b2s(double b) {
		// The thresholds are strict and based on 1000. For 2,345,678, truncating to 23 tenths of a
		// million gives 2.3Mb. Exactly 1,000,000 falls through to Kb as 1000.0Kb.
		if (b > 1000000) {
			return (((int)(b / 1000 / 100)) / 10d) + "Mb";
		}
		else if (b > 1000) {
			return (((int)(b / 100)) / 10d) + "Kb";
		}
		else {
			// Values of 1000 or less print as whole bytes, so 1000 gives 1000b.
			return (int)b  + "b";
		}
	}

}
