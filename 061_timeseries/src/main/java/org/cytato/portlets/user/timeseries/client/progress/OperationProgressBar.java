/*
 * Progress bar driven by operation events, where the formatter's flags decide which text is shown.
 */
package org.cytato.portlets.user.timeseries.client.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

/**
 * A progress bar that follows an operation.
 */
public class OperationProgressBar extends ProgressBar implements OperationProgressListener {

	protected OperationTextFormatter formatter;

	public OperationProgressBar(OperationTextFormatter formatter) {
		// Starts with a range of 0 to 100 at 0, until operationStarted sets the real total.
		super(0, 100, 0, formatter);
		this.formatter = formatter;
		setWidth("100%");
	}

	public void setMaxProgress(long max) {
		super.setMaxProgress(max);
	}

	public void operationStarted(long totalElements) {
		formatter.isComplete = false;
		formatter.isFailed = false;
		// A total of 0 or less keeps the previous maximum.
		if (totalElements > 0)
			setMaxProgress(totalElements);
		setProgress(0);
	}

	public void operationUpdate(long elaboratedElements) {
		setProgress(elaboratedElements);
	}

	public void operationComplete() {
		// The flag is set before setProgress, so the text produced for the full bar is the
		// completed one.
		formatter.isComplete = true;
		setProgress(getMaxProgress());
	}

	public void operationFailed(Throwable caught, String failureReason) {
		formatter.isFailed = true;
		formatter.reason = failureReason;
		// A failure does not change the progress, so redraw is what refreshes the text with the
		// failure reason.
		redraw();
	}
}
