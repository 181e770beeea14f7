package org.cytato.portlets.admin.taskmanager.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.model.faults.ExecutorPortletException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.MalformedResultException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.QueryException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.UnrecoverableException;

/**
 * The proxy sends calls to this path under the module's base URL. The server-side servlet must be
 * mapped to the same name.
 */
@RemoteServiceRelativePath("taskManagerService")
public interface TaskManagerService extends RemoteService {
	//gets the execution engine list
	List<Engines> getEngines();
	//queries for the details of the tasks with the given keys
	List<Tasks> queryForTasks(String[] key)throws UnrecoverableException, QueryException,
	MalformedResultException;
	//stops the task with the given key on the given engine
	void stopTask(String taskKey, String engine )throws ExecutorPortletException;
	//launches the tasks described by the sample input
	void launchTask(String engine, String taskName,String sampleInput); 
}
