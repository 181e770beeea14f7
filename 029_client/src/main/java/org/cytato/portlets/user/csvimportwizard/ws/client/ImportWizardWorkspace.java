/*
 * Holds one shared asynchronous proxy for the workspace upload RPC service, created by GWT from
 * the synchronous interface, so client classes reach the server through this static field.
 */
package org.cytato.portlets.user.csvimportwizard.ws.client;

import com.google.gwt.core.client.GWT;

import org.cytato.portlets.user.csvimportwizard.ws.client.rpc.ImportWizardWSService;
import org.cytato.portlets.user.csvimportwizard.ws.client.rpc.ImportWizardWSServiceAsync;

public class ImportWizardWorkspace {
  /**
   * The service used to load the input file.
   */
	public static final ImportWizardWSServiceAsync SERVICE = (ImportWizardWSServiceAsync) GWT.create(ImportWizardWSService.class);
}
