package org.cytato.portlets.user.timeseries.client.progress;

import com.google.gwt.widgetideas.client.ProgressBar;

/**
 * The text of a progress bar, which knows whether the operation completed or failed.
 */
public abstract class OperationTextFormatter extends ProgressBar.TextFormatter {

	protected boolean isComplete;
	protected boolean isFailed;
	protected String reason;
}
