/*
 * Keeps a map inside each HTTP session from random UUID strings to import sessions. create adds an
 * empty session and returns its id, and get looks one up by that id, throwing
 * CSVImportServiceException when it is absent. The map is made on first use and stored as a
 * session attribute.
 */
package org.cytato.portlets.user.csvimportwizard.server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.rpc.CSVImportServiceException;
import org.cytato.portlets.user.csvimportwizard.server.csv.CSVTarget;

/**
 * The import sessions of an HTTP session: each holds the uploaded file, the progress of a workspace
 * upload and the progress of the import.
 */
public class CSVImportSessions {

	public static class Session {
		public File file;
		public OperationProgress upload;
		public CSVTarget.Progress importing;
	}

	private static final String ATTRIBUTE = "csvimportwizard.sessions";

	/**
	 * All three methods are static synchronized and share the class lock, so the HashMap is only
	 * touched under it and two first calls cannot each store a fresh map.
	 */
	@SuppressWarnings("unchecked")
	private static synchronized Map<String, Session> all(HttpSession http) {
		Map<String, Session> map = (Map<String, Session>) http.getAttribute(ATTRIBUTE);
		if (map == null)
			http.setAttribute(ATTRIBUTE, map = new HashMap<String, Session>());
		return map;
	}

	public static synchronized String create(HttpSession http) {
		String id = UUID.randomUUID().toString();
		all(http).put(id, new Session());
		return id;
	}

	public static synchronized Session get(HttpSession http, String id) throws CSVImportServiceException {
		Session s = all(http).get(id);
		if (s == null)
			throw new CSVImportServiceException("No import session " + id);
		return s;
	}
}
