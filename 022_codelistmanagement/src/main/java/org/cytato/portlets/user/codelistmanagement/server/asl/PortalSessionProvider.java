/*
 * Resolves the framework session for a web request from the HTTP session id and its "username"
 * attribute. If the attribute is missing, it dumps the HTTP session's details at trace level and
 * throws SessionExpiredException, so getASLSession never returns a session without a user.
 * dumpSessionInfo is used only on that failure path.
 */
package org.cytato.portlets.user.codelistmanagement.server.asl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.user.codelistmanagement.client.rpc.SessionExpiredException;

public class PortalSessionProvider implements SessionProvider {
	protected Logger logger = Logger.getLogger(PortalSessionProvider.class);

	@Override
	public ASLSession getASLSession(HttpSession httpSession) throws SessionExpiredException {
		// WEB SESSION INFORMATION
		String sessionID = httpSession.getId();
		// The attribute must hold a String; any other type makes this cast throw
		// ClassCastException.
		String user = (String) httpSession.getAttribute("username");
	
		logger.trace("checking httpsession: sessionID: " + sessionID + " user: " + user);
	
		if (user == null) {
			logger.error("USER NOT FOUND IN SESSION");
			// The dump runs before the throw so the session state can still be read for diagnosis.
			dumpSessionInfo(httpSession);
			
			throw new SessionExpiredException();
		}
	
		// The framework session is looked up by both the HTTP session id and the user name.
		ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
		logger.trace("session retrieved from SessionManager [" + "Username: " + session.getUsername() + ", "
				+ "scope: " + session.getScope() + ", " + "ExternalSessionID: " + session.getExternalSessionID() + ", "
				+ "OriginalScopeName: " + session.getOriginalScopeName());
	
		return session;
	}
	
	/**
	 * Does work only when trace logging is on, and ignores any exception, so gathering diagnostics
	 * can never replace the SessionExpiredException the caller is about to throw.
	 */
	protected void dumpSessionInfo(HttpSession httpSession) {
		try {
			if (logger.isTraceEnabled()) {
				logger.trace("Session dump:");

				// Check how much time left before the session times out
				int maxInactiveInterval = httpSession.getMaxInactiveInterval();
				logger.trace("MaxInactiveInterval: " + maxInactiveInterval);
				// A SimpleDateFormat with no pattern uses the default locale's pattern, so the
				// times print in local form.
				SimpleDateFormat sdf = new SimpleDateFormat();
				// When was the session created?
				long creationTime = httpSession.getCreationTime();
				logger.trace("Creation time (ms): " + creationTime);
				Calendar creation = Calendar.getInstance();
				creation.setTimeInMillis(creationTime);
				logger.trace("Creation time: " + sdf.format(creation.getTime()));
				// When did this session last get accessed?
				long lastAccessedTime = httpSession.getLastAccessedTime();
				logger.trace("Accessed Time (ms): " + lastAccessedTime);
				Calendar accessed = Calendar.getInstance();
				accessed.setTimeInMillis(lastAccessedTime);
				logger.trace("Accessed Time: " + sdf.format(accessed.getTime()));

				logger.trace("Session attributes:");
				// Get the attribute names and use them to navigate the list of
				// attributes.
				Enumeration attributeNames = httpSession.getAttributeNames();
				while (attributeNames.hasMoreElements()) {
					Object name = attributeNames.nextElement();
					// Names come from a raw Enumeration as Objects, so String.valueOf turns each
					// one back into the key used for the lookup.
					logger.trace(
							"name: " + name + " " + "value: " + httpSession.getAttribute(String.valueOf(name)));
				}
			}
		} catch (Exception e) {
			// do nothing
		}
	}
}
