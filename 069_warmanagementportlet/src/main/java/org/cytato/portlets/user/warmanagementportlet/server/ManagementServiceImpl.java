/*
 * Serves the remote call that lists the web applications registered in the information system for
 * the caller's scope. getWarList gets a session from the HTTP session through getASLSession, gets
 * the information system client through getClient, queries for profiles of class WebApp, and turns
 * each result into a WARShortInformation. Any failure along the way is logged and rethrown as
 * ManagementServiceException with only the message text. The client is kept in a field and shared
 * by later calls on the same servlet instance.
 */
package org.cytato.portlets.user.warmanagementportlet.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;

import javax.servlet.http.HttpSession;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.CYTATOServiceQuery;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.service.Software;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.warmanagementportlet.client.data.WARShortInformation;
import org.cytato.portlets.user.warmanagementportlet.client.rpc.ManagementService;
import org.cytato.portlets.user.warmanagementportlet.client.rpc.ManagementServiceException;

/**
 * The Class ManagementServiceImpl.
 */
public class ManagementServiceImpl extends RemoteServiceServlet implements ManagementService {

	private static final long serialVersionUID = 7258354450454637807L;

	protected static Logger logger = Logger.getLogger(ManagementServiceImpl.class);
	static {
		// Attaches a console appender and sets the logger to ALL, so trace and info output from
		// this class reaches the console whatever the outside logging setup.
		ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
		ca.setThreshold(Level.ALL);
		ca.activateOptions();
		logger.addAppender(ca);

		logger.setLevel(Level.ALL);
	}

	protected ISClient client;

	/**
	 * Gets the the Information System Client
	 * @return the client
	 * @throws Exception
	 */
	protected ISClient getClient() throws Exception {
		// Looked up on the first call only, then reused by every later call.
		if (client==null) {
			client = GHNContext.getImplementation(ISClient.class);
		}
		return client;
	}

	/**
	 * Finds the session by HTTP session id plus the username stored in that HTTP session.
	 */
	protected ASLSession getASLSession() {
		HttpSession httpSession = getThreadLocalRequest().getSession();
		String sessionID = httpSession.getId();

		String user = (String) httpSession.getAttribute("username");
		// without a user in session, falls back to a test user and scope
		if (user==null){
			logger.error("WAR MANAGEMENT PORTLET STARTING IN TEST MODE - NO USER FOUND");
			user = "test.user";
			// Storing the fallback name means later requests in the same HTTP session skip this
			// branch and take the normal lookup below.
			httpSession.setAttribute("username", user);
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
			session.setScope("/cytato/devsec");
			return session;
		}
		logger.trace("user found in session " + user);
		return SessionManager.getInstance().getASLSession(sessionID, user);
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.warmanagementportlet.client.rpc.ManagementService#getWarList()
	 */

	@Override
	public ArrayList<WARShortInformation> getWarList() throws ManagementServiceException {
		logger.info("getWarList");
		try{
			ASLSession aslSession = getASLSession();
			CYTATOScope scope = aslSession.getScope();
			ISClient client = getClient();

			CYTATOServiceQuery query = client.getQuery(CYTATOServiceQuery.class);
			// Restricts results to profiles whose /Profile/Class value is WebApp.
			query.addAtomicConditions(new AtomicCondition("/Profile/Class", "WebApp"));

			ArrayList<WARShortInformation> webApplications = new ArrayList<WARShortInformation>();
			logger.trace("Queriyng the IS");
			for(CYTATOService service: client.execute(query, scope)){
				// Only the first package is read; an empty package list or a package that is not
				// Software throws, and the catch below reports it.
				Software software = (Software) service.getPackages().get(0);
				String version = software.getVersion();
				webApplications.add(new WARShortInformation(service.getID(), service.getServiceName(), service.getDescription(), version));
			}
			logger.trace("Found " + webApplications.size() + " Wars");
			return webApplications;

		}catch(Exception e){
			logger.error("Error retrieving the WAR list", e);
			// Only the message reaches the client; the cause and its stack trace are kept in the
			// log only.
			throw new ManagementServiceException("Error retrieving the WAR list: " + e.getMessage());

		}

	}

}
