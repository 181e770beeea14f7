package org.cytato.portlets.user.csvimportwizard.client;

/**
 * The client's handle of an import session kept by the server.
 */
public class CSVImportSession {

	private final String id;

	public CSVImportSession(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
