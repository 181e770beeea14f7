/*
 * Asynchronous client-side twin of TaskManagerService, implemented by the GWT.create proxy: each
 * method takes the same arguments plus an AsyncCallback, and its result, or Void, or a failure
 * arrives through that callback instead of a return value or thrown exception.
 */
package org.cytato.portlets.admin.taskmanager.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;

public interface TaskManagerServiceAsync {
	public void getEngines(AsyncCallback<java.util.List<Engines>> callback);	
	public void queryForTasks(String[] key,
			AsyncCallback<java.util.List<Tasks>> callback);
	public void stopTask(String taskKey, String engine,
			AsyncCallback<Void> callback);
	public void launchTask(String engine, String taskName, String sampleInput,
			AsyncCallback<Void> callback);
}
