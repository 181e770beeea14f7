/*
 * Backend that caches its managers on the session itself. Each getter casts the session to
 * ASLCodeListManagementSession and returns the manager already stored there; if none is stored, it
 * creates one, passing it the session, and saves it back. Repeated calls on one session therefore
 * reuse a single manager, while different sessions get separate ones. The session manager is
 * created on first use and then kept for the life of the backend.
 */
package org.cytato.portlets.user.codelistmanagement.server.backend;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListManager;
import org.cytato.portlets.user.codelistinterface.csv.CSVManager;
import org.cytato.portlets.user.codelistinterface.curation.CurationManager;
import org.cytato.portlets.user.codelistlibrary.codelist.D4ScienceCodeListManager;
import org.cytato.portlets.user.codelistlibrary.csv.D4ScienceCSVManager;
import org.cytato.portlets.user.codelistlibrary.curation.D4ScienceCurationManager;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSessionManager;
import org.cytato.portlets.user.codelistmanagement.server.session.d4science.ASLCodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.session.d4science.ASLCodeListManagementSessionManager;

public class D4ScienceBackend implements CodeListBackend {
	protected Logger logger = Logger.getLogger(D4ScienceBackend.class);
	protected CodeListManagementSessionManager sessionManager;
	
	@Override
	public CodeListManagementSessionManager getSessionManager() {
		// Created on the first call and returned unchanged on every later call.
		if (sessionManager == null)
			sessionManager = new ASLCodeListManagementSessionManager();

		return sessionManager;
	}

	@Override
	public CSVManager getCsvManager(CodeListManagementSession session) throws Exception {
		// Any session of another type makes this cast throw ClassCastException.
		ASLCodeListManagementSession cmSession = (ASLCodeListManagementSession) session;
		CSVManager csvManager = cmSession.getCSVManager();
		
		// A null here means no CSV manager is stored yet; the one built below is saved so the next
		// call returns it.
		if (csvManager == null) {
			csvManager = new D4ScienceCSVManager(cmSession);
			cmSession.setCSVManager(csvManager);
		}
		
		return csvManager;
	}

	@Override
	public CurationManager getCurationManager(CodeListManagementSession session) throws Exception {
		ASLCodeListManagementSession cmSession = (ASLCodeListManagementSession) session;
		CurationManager curationManager = cmSession.getCurationManager();
		
		if (curationManager == null) {
			// Follows the same create-and-store step as the CSV manager, but uses the session's
			// curation slot.
			curationManager = new D4ScienceCurationManager(cmSession);
			cmSession.setCurationManager(curationManager);
		}
		
		return curationManager;
	}

	@Override
	public CodeListManager getCodeListManager(CodeListManagementSession session) throws Exception {
		ASLCodeListManagementSession cmSession = (ASLCodeListManagementSession) session;
		CodeListManager codeListManager = cmSession.getCodeListManager();
		
		if (codeListManager == null) {
			// Follows the same create-and-store step, using the session's code-list slot.
			codeListManager = new D4ScienceCodeListManager(cmSession);
			cmSession.setCodeListManager(codeListManager);
		}
		
		return codeListManager;
	}
	
	
}
