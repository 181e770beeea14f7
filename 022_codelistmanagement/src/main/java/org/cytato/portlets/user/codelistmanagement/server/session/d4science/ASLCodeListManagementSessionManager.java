/*
 * Builds a new ASLCodeListManagementSession over the ASL session of the given HTTP session on
 * every call. Since all state lives in that ASL session, no wrapper needs to be cached.
 */
package org.cytato.portlets.user.codelistmanagement.server.session.d4science;

import javax.servlet.http.HttpSession;

import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSessionManager;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

/**
 * Wraps the ASL session of the HTTP session.
 */
public class ASLCodeListManagementSessionManager implements CodeListManagementSessionManager {

	@Override
	public CodeListManagementSession getSession(HttpSession httpSession) throws Exception {
		// Failures of SessionUtil.getASLSession propagate to the caller.
		return new ASLCodeListManagementSession(SessionUtil.getASLSession(httpSession));
	}
}
