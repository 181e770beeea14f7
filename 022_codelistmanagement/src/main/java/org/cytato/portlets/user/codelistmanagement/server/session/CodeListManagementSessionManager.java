package org.cytato.portlets.user.codelistmanagement.server.session;

import javax.servlet.http.HttpSession;

/**
 * Gives the portlet session that belongs to an HTTP session.
 */
public interface CodeListManagementSessionManager {

	public CodeListManagementSession getSession(HttpSession httpSession) throws Exception;
}
