/* Stand-in for the maker's session manager: hands out one ASLSession per HTTP session id and user. */
package org.cytato.application.framework.core.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

	private static final SessionManager INSTANCE = new SessionManager();

	private final Map<String, ASLSession> sessions = new ConcurrentHashMap<String, ASLSession>();

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public ASLSession getASLSession(String externalSessionID, String username) {
		String key = externalSessionID + "/" + username;
		ASLSession session = sessions.get(key);
		if (session == null) {
			session = new ASLSession(externalSessionID, username);
			// A new session starts in the portal's current scope (setting "portal.scope"), as the portal sets it
			session.setScope(System.getProperty("portal.scope", "/cytato/devsec/devVRE"));
			sessions.put(key, session);
		}
		return session;
	}
}
