package org.cytato.portlets.user.tsvisualizer.server.services;

import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;

/**
 * The ASL session of the portal's user (the portal puts "username" and "scope" in the HTTP session), with its
 * "username" attribute set.
 */
public class ScopeManager {

	public static ASLSession getASLSession(HttpSession httpSession) throws Exception {
		String user = (String) httpSession.getAttribute("username");
		if (user == null)
			throw new Exception("No user in session");
		ASLSession session = SessionManager.getInstance().getASLSession(httpSession.getId(), user);
		if (session.getScopeName() == null && httpSession.getAttribute("scope") != null)
			session.setScope((String) httpSession.getAttribute("scope"));
		session.setAttribute("username", user);
		return session;
	}
}
