/*
 * Exposes the task manager operations to the GWT client as RPC methods, each resolving the
 * caller's scope from the session and delegating to a new Queries instance with it. The client
 * never supplies the scope; it always comes from the HTTP session of the request being served.
 * Exceptions thrown by Queries pass through unchanged to the RPC layer.
 */
package org.cytato.portlets.admin.taskmanager.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.List;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.portlets.admin.taskmanager.client.TaskManagerService;
import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.model.faults.ExecutorPortletException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.MalformedResultException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.QueryException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.UnrecoverableException;

public class TaskManagerServiceImpl extends RemoteServiceServlet implements TaskManagerService {

	private static final long serialVersionUID = 1L;

	@Override
	public List<Engines> getEngines() {
		ASLSession session = getASLSession();
		Queries q = new Queries();
		return q.getEngines(session.getScopeName());
	}

	@Override
	public List<Tasks> queryForTasks(String[] ids) throws UnrecoverableException, QueryException,MalformedResultException {
		ASLSession session = getASLSession();
		Queries q = new Queries();
		return q.queryForTasks(session.getScopeName(), ids);
	}

	@Override
	public void stopTask(String epr, String resKey) throws ExecutorPortletException{
		ASLSession session = getASLSession();
		Queries q = new Queries();
		 q.stopTask(epr, resKey, session.getScopeName());		
	}

	@Override
	public void launchTask(String taskName, String epr, String input) {
		ASLSession session = getASLSession();
		Queries q = new Queries();
		q.launchTask(taskName, epr, input, session.getScopeName());	
	}

    /**
     * Valid only while an RPC call is being served, since getThreadLocalRequest returns the
     * request bound to the current servlet thread.
     */
    private ASLSession getASLSession() {
	    return Utils.getASLSession(getThreadLocalRequest().getSession());
    }

}
