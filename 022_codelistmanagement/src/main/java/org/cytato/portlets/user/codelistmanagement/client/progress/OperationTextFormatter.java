package org.cytato.portlets.user.codelistmanagement.client.progress;

import com.google.gwt.widgetideas.client.ProgressBar;
import com.google.gwt.widgetideas.client.ProgressBar.TextFormatter;

/**
 * The text of an operation progress bar, which knows whether the operation completed or failed and why.
 */
public abstract class OperationTextFormatter extends TextFormatter {

	protected boolean isComplete;
	protected boolean isFailed;
	protected String reason;

	@Override
	protected abstract String getText(ProgressBar bar, double curProgress);
}
