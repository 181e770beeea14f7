/*
 * Error the import service sends back to the client; its message is what the wizard shows.
 */
package org.cytato.portlets.user.csvimportwizard.client.rpc;

public class CSVImportServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public CSVImportServiceException() {
	}

	public CSVImportServiceException(String message) {
		super(message);
	}
}
