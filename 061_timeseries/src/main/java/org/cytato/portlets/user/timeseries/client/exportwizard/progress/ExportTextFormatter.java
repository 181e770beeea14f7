/*
 * Turns an export's progress into the text shown on its progress bar. It checks the completion and
 * failure flags kept by the parent formatter first, then whether the bar is full or still at zero,
 * and otherwise shows the saved size against the total.
 */
package org.cytato.portlets.user.timeseries.client.exportwizard.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

import org.cytato.portlets.user.timeseries.client.progress.OperationTextFormatter;

public class ExportTextFormatter extends OperationTextFormatter {

	/*
	 * (non-Javadoc)
	 * @see org.cytato.portlets.user.timeseries.client.progress.OperationTextFormatter#getText(com.google.gwt.widgetideas.client.ProgressBar, double)
	 */
	@Override
	protected String getText(ProgressBar progressBar, double curProgress) {
		
		if (isComplete)
			return "Completed";
		if (isFailed)
			return "Failed (" + reason + ")";
		if (progressBar.getPercent() >= 1)
			return "CSV Exported";
		if (progressBar.getPercent() == 0)
			return "Receiving the file...";
		// Mid-transfer label: for example, 2,500 of 2,345,678 gives "2.5Kb out of 2.3Mb saved".
		return b2s(curProgress) + " out of " + b2s(progressBar.getMaxProgress()) + " saved";
	}
	
	
	/**
	 * Formats a byte count with one decimal place, truncated rather than rounded. For example,
	 * 2,345,678 becomes 23.45678 after scaling, 23 after the int cast, then "2.3Mb". The tests use
	 * a strict greater-than, so exactly 1000 prints "1000b".
	 */
	protected String b2s(double b) {
		if (b > 1000000) {
			return (int)((b / 1000000) * 10) / 10d + "Mb";
		}
		if (b > 1000) {
			return (int)((b / 1000) * 10) / 10d + "Kb";
		}
		return (int)b + "b";
	}
}
