/*
 * Serves the WAR management RPCs for the user and scope of the calling session. uploadWar and
 * deleteWar each register an OperationProgress under a fresh UUID in the shared OPERATIONS map.
 * They run their work on the shared POOL and return the id at once, and getOperationProgress
 * answers polls by that id. uploadWar needs the file WarUploadServlet stored in the HTTP session,
 * so it must come after that post. getWarProfile and deleteWar find the WAR with getService.
 */
package org.cytato.portlets.user.warmanagementwidget.server;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpSession;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.CYTATOServiceQuery;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.service.Software;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationState;
import org.cytato.portlets.user.warmanagementwidget.client.rpc.WarManagementService;
import org.cytato.portlets.user.warmanagementwidget.server.management.CytaToWarUploader;
import org.cytato.vremanagement.softwaregateway.client.RegisterProfileClient;
import org.cytato.vremanagement.softwaregateway.client.fws.Types.LocationCoordinates;

/**
 * The WAR management operations of the session's user in its scope. Upload and delete run on a pool thread; their
 * progress is kept by operation id.
 */
public class WarManagementServiceImpl extends RemoteServiceServlet implements WarManagementService {

	private static final long serialVersionUID = 1L;
	/**
	 * The session attribute under which WarUploadServlet leaves the received file and uploadWar
	 * takes it.
	 */
	public static final String UPLOADED_WAR = "warmanagementwidget.war";
	protected static Logger logger = Logger.getLogger(WarManagementServiceImpl.class);
	/**
	 * Shared by all sessions; an entry is written when an operation starts and read by each poll.
	 */
	protected static final Map<String, OperationProgress> OPERATIONS = new ConcurrentHashMap<String, OperationProgress>();
	/**
	 * A cached pool creates threads as needed, so concurrent operations do not wait for one
	 * another.
	 */
	protected static final ExecutorService POOL = Executors.newCachedThreadPool();

	protected ASLSession getASLSession() {
		HttpSession session = getThreadLocalRequest().getSession();
		// The ASLSession is keyed by the HTTP session id and its "username" attribute. This reads
		// the current request, so it works only on the request thread.
		return SessionManager.getInstance().getASLSession(session.getId(), (String) session.getAttribute("username"));
	}

	protected String start(OperationProgress progress, Runnable task) {
		String id = UUID.randomUUID().toString();
		// The progress is registered before the task starts, so a poll that arrives with the id
		// just returned finds an entry.
		OPERATIONS.put(id, progress);
		POOL.execute(task);
		return id;
	}

	/** The registered WAR with id WARID in SCOPE, or null. */
	protected CYTATOService getService(CYTATOScope scope, String warId) throws Exception {
		ISClient client = GHNContext.getImplementation(ISClient.class);
		CYTATOServiceQuery query = client.getQuery(CYTATOServiceQuery.class);
		// Matches the id and the WebApp profile class; the loop returns the first match, and no
		// match gives null.
		query.addAtomicConditions(new AtomicCondition("/ID", warId), new AtomicCondition("/Profile/Class", "WebApp"));
		for (CYTATOService service : client.execute(query, scope))
			return service;
		return null;
	}

	@Override
	public String uploadWar(WarProfile profile) throws Exception {
		HttpSession session = getThreadLocalRequest().getSession();
		File war = (File) session.getAttribute(UPLOADED_WAR);
		if (war == null)
			throw new Exception("No WAR file received");
		// Removed before starting, so each received file feeds one upload; a second call without a
		// new post fails with "No WAR file received".
		session.removeAttribute(UPLOADED_WAR);
		ASLSession asl = getASLSession();
		OperationProgress progress = new OperationProgress(3);
		// The URL of this RPC request, handed on to the uploader together with the user, scope,
		// session id, file and profile.
		String baseUrl = getThreadLocalRequest().getRequestURL().toString();
		logger.info("uploading " + profile.getWarFileName() + " for " + asl.getUsername() + " in " + asl.getScope());
		return start(progress, new CytaToWarUploader(progress, asl.getUsername(), asl.getScope(), null, session.getId(), war, profile, baseUrl));
	}

	@Override
	public WarProfile getWarProfile(String warId) throws Exception {
		CYTATOService service = getService(getASLSession().getScope(), warId);
		if (service == null)
			throw new Exception("No WAR " + warId + " registered");
		// Reads the first package of the service as its Software.
		Software software = (Software) service.getPackages().get(0);
		WarProfile profile = new WarProfile();
		profile.setApplicationName(software.getName());
		profile.setApplicationDescription(software.getDescription());
		profile.setCategoryName(service.getServiceName());
		profile.setCategoryDescription(service.getDescription());
		String[] v = (software.getVersion() + ".0.0").split("\\.");
		profile.setVersion(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
		profile.getEntryPoints().addAll(software.getEntrypoints());
		// The file name is the first listed file, left unset when there is none.
		if (!software.getFiles().isEmpty())
			profile.setWarFileName(software.getFiles().get(0));
		return profile;
	}

	@Override
	public String deleteWar(final String warId) throws Exception {
		// The scope is read here, on the request thread, because the pool thread has no current
		// request to read it from.
		final CYTATOScope scope = getASLSession().getScope();
		final OperationProgress progress = new OperationProgress(2);
		return start(progress, new Runnable() {
			public void run() {
				try {
					// Steps reported: 0 while the WAR is looked up, 1 once it is found.
					progress.setElaboratedLenght(0);
					CYTATOService service = getService(scope, warId);
					if (service == null) {
						progress.setFailed("The WAR is not registered", "No WAR with id " + warId + " in scope " + scope);
						return;
					}
					progress.setElaboratedLenght(1);
					Software software = (Software) service.getPackages().get(0);
					// The coordinates to unregister come from the service and its first package.
					LocationCoordinates coordinates = new LocationCoordinates();
					coordinates.serviceClass = service.getServiceClass();
					coordinates.serviceName = service.getServiceName();
					coordinates.serviceVersion = service.getVersion();
					coordinates.packageName = software.getName();
					coordinates.packageVersion = software.getVersion();
					RegisterProfileClient.getRegistration(scope).unregister(coordinates);
					// COMPLETED is set only after unregister returns; any exception on the way
					// ends in FAILED with its details.
					progress.setState(OperationState.COMPLETED);
				} catch (Exception e) {
					logger.error("Delete failed", e);
					progress.setFailed("The Software Gateway refused the delete", org.cytato.portlets.user.warmanagementwidget.server.util.Util.exceptionDetailMessage(e));
				}
			}
		});
	}

	@Override
	public OperationProgress getOperationProgress(String operationId) throws Exception {
		OperationProgress progress = OPERATIONS.get(operationId);
		// An unknown id is an error, not a null answer.
		if (progress == null)
			throw new Exception("Unknown operation " + operationId);
		return progress.copy();
	}
}
