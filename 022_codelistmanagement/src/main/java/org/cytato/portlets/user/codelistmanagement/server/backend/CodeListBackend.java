/*
 * Supplies the session manager and, for a given session, the CSV, curation and code-list managers.
 * Each manager getter declares Exception, so callers must handle any failure raised while a
 * manager is obtained or created.
 */
package org.cytato.portlets.user.codelistmanagement.server.backend;

import org.cytato.portlets.user.codelistinterface.codelist.CodeListManager;
import org.cytato.portlets.user.codelistinterface.csv.CSVManager;
import org.cytato.portlets.user.codelistinterface.curation.CurationManager;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSessionManager;

public interface CodeListBackend {
	CodeListManagementSessionManager getSessionManager();
	
	CSVManager getCsvManager(CodeListManagementSession session) throws Exception;
	
	CurationManager getCurationManager(CodeListManagementSession session) throws Exception;
	
	CodeListManager getCodeListManager(CodeListManagementSession session) throws Exception;
}
