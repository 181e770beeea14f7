/*
 * Stand-in for the maker's executor client: launches a task deployed on the engine at the endpoint set (an engine
 * registered in the in-process IS, with its deployed tasks as Task/name properties).
 */
package org.cytato.vremanagement.executor.stubs;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.faults.CYTATOException;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.scope.CYTATOScope;

public class ExecutorCall {

	private final String taskName;
	private final CYTATOScope scope;
	private EndpointReferenceType endpoint;

	public ExecutorCall(String taskName, CYTATOScope scope) {
		this.taskName = taskName;
		this.scope = scope;
	}

	public void setEndpointReference(EndpointReferenceType endpoint) {
		this.endpoint = endpoint;
	}

	/** Starts the task with INPUTS (none for null) and returns its key. */
	public String launch(Map<String, Object> inputs) throws CYTATOException {
		String address = String.valueOf(endpoint == null ? null : endpoint.getAddress());
		WSResourceQuery query = new WSResourceQuery();
		query.addGenericCondition("$outer/Source = '" + address.replace("'", "''") + "' and $result/gc:ServiceName = 'Executor'");
		List<RPDocument> engines;
		try {
			engines = new ISClient().execute(query, scope);
		} catch (Exception e) {
			throw new CYTATOException("no engine at " + address + ": " + e.getMessage());
		}
		if (engines.isEmpty())
			throw new CYTATOException("no engine at " + address + " in " + scope);
		RPDocument engine = engines.get(0);
		if (!engine.evaluate("//Task/name/text()").contains(taskName))
			throw new CYTATOException("task " + taskName + " is not deployed on " + address);
		String key = UUID.randomUUID().toString();
		Task task = new Task(key, address.replaceAll("engine$", "task"), engine.getRIID(), scope.toString(), taskName,
				new Date().toString(), inputs == null ? Collections.<String, Object>emptyMap() : inputs);
		task.log.append("launched on ").append(address).append(" with ").append(task.inputs.size()).append(" input(s)");
		Task.TASKS.put(key, task);
		task.publish();
		return key;
	}
}
