package org.cytato.portlets.user.timeseries.server.asl;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.user.timeseries.client.rpc.SessionExpiredException;

/**
 * A session provider used to mock the real one
 */
public class TestSessionProvider implements SessionProvider {

	protected Logger logger = Logger.getLogger(TestSessionProvider.class);
	
	@Override
	public ASLSession getASLSession(HttpSession httpSession) throws SessionExpiredException {
		// The ASL session is looked up by the HTTP session id together with the "username"
		// attribute.
		String sessionID = httpSession.getId();
		
		String user = (String)  httpSession.getAttribute("username");
		logger.trace("checking httpsession: sessionID: "+sessionID+ " user: "+user);
		//if null we are in test environment, in production this is impossible
		if (user == null) {
			logger.warn("TIME SERIES PORTLET STARTING IN TEST MODE - NO USER FOUND");
			user = "test.user";
			//we need to save the attribute or the system will complain for the weird value
			httpSession.setAttribute("username", user);
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
			session.setScope("/d4science.research-infrastructures.eu/cytaToApps/TimeSeries");
			logger.trace("created session: [Username: "+session.getUsername()+", scope: "+session.getScope()+"]");
			return session;
		} else {
			// In this branch the scope is left as the SessionManager already holds it.
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
			logger.trace("session retrieved from SessionManager [Username: "+session.getUsername()+", scope: "+session.getScope()+", ExternalSessionID: "+session.getExternalSessionID()+", OriginalScopeName: "+session.getOriginalScopeName());
			return session;
		}
		
	}

}
