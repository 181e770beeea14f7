package org.cytato.portlets.admin.taskmanager.server;

import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;

/**
 * The user's ASL session for an HTTP session: the user name is the session attribute "username", which the
 * portlet's ScopeHelper.setContext(request, "username") call relies on.
 */
public class Utils {

	public static ASLSession getASLSession(HttpSession session) {
		return SessionManager.getInstance().getASLSession(session.getId(), (String) session.getAttribute("username"));
	}
}
