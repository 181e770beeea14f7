/*
 * Progress bar that listens to an operation. A start sets the maximum to the total length, and
 * updates move the bar. Complete and failed set flags on the shared formatter, which writes the
 * bar's text from them.
 */
package org.cytato.portlets.user.codelistmanagement.client.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

/**
 * A progress bar that follows an operation: its formatter writes the text.
 */
public class OperationProgressBar extends ProgressBar implements OperationProgressListener {

	protected OperationTextFormatter formatter;

	public OperationProgressBar(OperationTextFormatter formatter) {
		// A range of 0 to 100 is only the initial state, because operationStarted replaces the
		// maximum.
		super(0, 100, 0, formatter);
		this.formatter = formatter;
	}

	public void operationStarted(long totalLength) {
		formatter.isComplete = false;
		formatter.isFailed = false;
		setMaxProgress(totalLength);
		setProgress(0);
	}

	public void operationUpdate(long elaborated) {
		setProgress(elaborated);
	}

	public void operationComplete() {
		formatter.isComplete = true;
		// The complete flag is set before the bar moves to its maximum, so the text drawn already
		// sees the completion.
		setProgress(getMaxProgress());
	}

	public void operationFailed(Throwable caught, String failureDetails) {
		formatter.isFailed = true;
		formatter.reason = failureDetails;
		redraw();
	}
}
