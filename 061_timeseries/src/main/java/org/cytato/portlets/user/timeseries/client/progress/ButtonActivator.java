/*
 * Listener that enables the given button when an operation completes; a failure leaves the button
 * as it was.
 */
package org.cytato.portlets.user.timeseries.client.progress;

import com.gwtext.client.widgets.Button;

/**
 * Enables a button once an operation completes.
 */
public class ButtonActivator extends OperationProgressListenerAdapter {

	protected Button button;

	public ButtonActivator(Button button) {
		this.button = button;
	}

	@Override
	public void operationComplete() {
		button.setDisabled(false);
	}
}
