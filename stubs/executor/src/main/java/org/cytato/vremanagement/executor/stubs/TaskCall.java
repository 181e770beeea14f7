/* Stand-in for the maker's client of a running executor task: stops the task that the endpoint's key names. */
package org.cytato.vremanagement.executor.stubs;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.faults.CYTATOException;
import org.cytato.common.core.scope.CYTATOScope;

public class TaskCall {

	private final String key;
	private final CYTATOScope scope;

	public TaskCall(EndpointReferenceType endpoint, CYTATOScope scope) {
		this.key = endpoint.getProperties() == null || endpoint.getProperties().get_any().length == 0 ? null
				: endpoint.getProperties().get_any()[0].getValue();
		this.scope = scope;
	}

	public void stop() throws CYTATOException {
		Task task = key == null ? null : Task.TASKS.get(key);
		if (task == null || !(scope.toString().equals(task.scope) || scope.toString().startsWith(task.scope + "/")))
			throw new CYTATOException("unknown task " + key);
		synchronized (task) {
			if (!task.state.equals("RUNNING"))
				throw new CYTATOException("task " + key + " has already ended (" + task.state + ")");
			task.state = "STOPPED";
			task.log.append("; stopped");
			task.publish();
		}
	}
}
