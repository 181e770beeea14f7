/*
 * Serves the management portlet's RPC calls. Each call resolves the caller's ASLSession from the
 * HTTP session, builds a security manager for that session's scope and delegates. Listings go to
 * isService and return directly. Deploy, undeploy, activate and deactivate go to rmService, which
 * hands back an OperationProgress. register files that object in a map shared by all requests
 * under a random id. The client then passes that id to getOperationProgress to read the current
 * state.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.security.PortalSecurityManager;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementService;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementServiceException;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.is.CytaToISService;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.is.ISService;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.rm.CytaToRMService;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.rm.RMService;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

/**
 * The management service: lists through the IS service, runs operations through the RM service and keeps each
 * operation's progress under an id that the client polls.
 */
public class ManagementServiceImpl extends RemoteServiceServlet implements ManagementService {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(ManagementServiceImpl.class);

	/**
	 * Both collaborators are protected and non-final, so a subclass can replace them before any
	 * call.
	 */
	protected ISService isService = new CytaToISService();
	protected RMService rmService = new CytaToRMService();
	/**
	 * Shared by every request thread, hence the concurrent map; being a ConcurrentHashMap, a null
	 * operation id makes get throw NullPointerException rather than return null.
	 */
	protected Map<String, OperationProgress> operations = new ConcurrentHashMap<String, OperationProgress>();

	/**
	 * Works only inside an RPC call, when getThreadLocalRequest is set. A session without
	 * "username" gets "test.user" written into it, so the error is logged only on the first call
	 * of that session. The ASLSession is keyed by HTTP session id and user name.
	 */
	protected ASLSession getASLSession() {
		HttpSession httpSession = getThreadLocalRequest().getSession();
		String user = (String) httpSession.getAttribute("username");
		if (user == null) {
			logger.error("WEB APPLICATION MANAGEMENT STARTING IN TEST MODE - NO USER FOUND");
			user = "test.user";
			httpSession.setAttribute("username", user);
		}
		return SessionManager.getInstance().getASLSession(httpSession.getId(), user);
	}

	/**
	 * A new security manager is built on every call, always for the scope of the given session.
	 */
	protected CYTATOSecurityManager getSecurityManager(ASLSession session) {
		return new PortalSecurityManager(session.getScope());
	}

	/**
	 * Random UUIDs make clashing ids practically impossible; a put on a clash would replace the
	 * earlier progress.
	 */
	protected String register(OperationProgress progress) {
		String id = UUID.randomUUID().toString();
		operations.put(id, progress);
		return id;
	}

	/**
	 * Returns rather than throws, so callers write throw failure(...) and the compiler sees the
	 * branch end. Only the message is kept, not the cause: "Error listing the hosting nodes" with
	 * a cause message "timeout" becomes "Error listing the hosting nodes: timeout", and a cause
	 * without a message gives a text ending in ": null".
	 */
	protected ManagementServiceException failure(String message, Exception e) {
		logger.error(message, e);
		return new ManagementServiceException(message + ": " + e.getMessage());
	}

	@Override
	public ArrayList<WebApplicationShortInformation> getWebApplicationList() throws ManagementServiceException {
		// Kept outside the try, so a failure resolving the session is not wrapped into a
		// ManagementServiceException.
		ASLSession session = getASLSession();
		try {
			return isService.getWebApplicationList(session.getScope(), getSecurityManager(session));
		} catch (Exception e) {
			throw failure("Error listing the web applications", e);
		}
	}

	@Override
	public ArrayList<GHNShortInformation> getGHNList() throws ManagementServiceException {
		ASLSession session = getASLSession();
		try {
			return isService.getGHNList(session.getScope(), getSecurityManager(session));
		} catch (Exception e) {
			throw failure("Error listing the hosting nodes", e);
		}
	}

	@Override
	public ArrayList<WebApplicationInstanceShortInformation> getWebApplicationInstanceList() throws ManagementServiceException {
		ASLSession session = getASLSession();
		try {
			return isService.getWebApplicationInstanceList(session.getScope(), getSecurityManager(session));
		} catch (Exception e) {
			throw failure("Error listing the web application instances", e);
		}
	}

	@Override
	public OperationProgress getOperationProgress(String operationId) throws ManagementServiceException {
		// Unknown ids throw instead of returning null, so a poll with a stale or mistyped id fails
		// visibly.
		OperationProgress progress = operations.get(operationId);
		if (progress == null)
			throw new ManagementServiceException("Unknown operation " + operationId);
		return progress;
	}

	@Override
	public String deployWebApplications(ArrayList<WebApplicationShortInformation> webApplications, GHNShortInformation ghn)
			throws ManagementServiceException {
		ASLSession session = getASLSession();
		try {
			// The id is returned as soon as rmService hands back the progress object; the client
			// polls that id for the outcome.
			return register(rmService.deployApplications(session.getUsername(), session.getScope(), getSecurityManager(session), webApplications, ghn));
		} catch (Exception e) {
			throw failure("Error deploying the web applications", e);
		}
	}

	@Override
	public String activateWebApplication(WebApplicationInstanceShortInformation instance) throws ManagementServiceException {
		ASLSession session = getASLSession();
		// Unlike deploy and undeploy, nothing here wraps errors: whatever rmService.activate
		// throws reaches the caller unchanged.
		return register(rmService.activate(session.getUsername(), session.getScope(), getSecurityManager(session), instance));
	}

	@Override
	public String deactivateWebApplication(WebApplicationInstanceShortInformation instance) throws ManagementServiceException {
		ASLSession session = getASLSession();
		return register(rmService.deactivate(session.getUsername(), session.getScope(), getSecurityManager(session), instance));
	}

	@Override
	public String undeployWebApplication(WebApplicationInstanceShortInformation instance) throws ManagementServiceException {
		ASLSession session = getASLSession();
		// undeployApplications takes a list, so the single instance is wrapped in a one-element
		// list.
		ArrayList<WebApplicationInstanceShortInformation> instances = new ArrayList<WebApplicationInstanceShortInformation>();
		instances.add(instance);
		try {
			return register(rmService.undeployApplications(session.getUsername(), session.getScope(), getSecurityManager(session), instances));
		} catch (Exception e) {
			throw failure("Error undeploying the web application", e);
		}
	}
}
