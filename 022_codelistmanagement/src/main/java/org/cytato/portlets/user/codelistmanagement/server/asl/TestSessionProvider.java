/*
 * Does the same lookup as the portal provider, but never throws. When the HTTP session has no
 * "username", it stores a fixed user name in the HTTP session and returns a framework session with
 * a fixed scope.
 */
package org.cytato.portlets.user.codelistmanagement.server.asl;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.user.codelistmanagement.client.rpc.SessionExpiredException;

public class TestSessionProvider implements SessionProvider {
	protected Logger logger = Logger.getLogger(TestSessionProvider.class);

	@Override
	public ASLSession getASLSession(HttpSession httpSession) throws SessionExpiredException {
		// WEB SESSION INFORMATION
		String sessionID = httpSession.getId();
		String user = (String) httpSession.getAttribute("username");
	
		logger.trace("checking httpsession: sessionID: " + sessionID + " user: " + user);
		
		if (user == null) {
			logger.error("TIME SERIES PORTLET STARTING IN TEST MODE - NO USER FOUND");
	
			user = "test.user";
			// Once the name is stored, later calls on the same HTTP session find it and take the
			// else branch, which does not set the scope again.
			httpSession.setAttribute("username", user);
			
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
			// The scope is set only on this branch, right after the session is obtained.
			session.setScope("/cytato/devsec/devVRE");
			return session;
		}
		else {
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
			
			logger.trace("session retrieved from SessionManager [" + "Username: " + session.getUsername()
					+ ", " + "scope: " + session.getScope() + ", " + "ExternalSessionID: " + session.getExternalSessionID() + ", "
					+ "OriginalScopeName: " + session.getOriginalScopeName());
		
			return session;
		}
	}
}
