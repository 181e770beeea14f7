/*
 * Finds the ASL session for the HTTP session's "username" attribute, keyed by the HTTP session id
 * and that user. It copies the "scope" attribute onto the session when the session has no scope
 * yet.
 */
package org.cytato.portlets.user.timeseries.server.asl;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.user.timeseries.client.rpc.SessionExpiredException;

/**
 * The ASL session of the portal's user: the portal puts the user name and scope in the HTTP session.
 */
public class PortalSessionProvider implements SessionProvider {

	protected Logger logger = Logger.getLogger(PortalSessionProvider.class);

	@Override
	public ASLSession getASLSession(HttpSession httpSession) throws SessionExpiredException {
		String user = (String) httpSession.getAttribute("username");
		// Without a user name no ASL session can be looked up, so the caller sees the session as
		// expired.
		if (user == null) {
			logger.error("USER NOT FOUND IN SESSION");
			throw new SessionExpiredException("No user found in session");
		}
		ASLSession session = SessionManager.getInstance().getASLSession(httpSession.getId(), user);
		String scope = (String) httpSession.getAttribute("scope");
		// A scope already on the ASL session is kept even if the attribute differs. If both are
		// null, the session is returned without a scope.
		if (session.getScopeName() == null && scope != null)
			session.setScope(scope);
		return session;
	}
}
