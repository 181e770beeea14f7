package org.cytato.portlets.user.csvimportwizard.client.general;

/**
 * Told how an import wizard ended.
 */
public interface WizardListener {

	void completed();

	void failed(Throwable caught, String failureMsg, String tag);

	void aborted();
}
