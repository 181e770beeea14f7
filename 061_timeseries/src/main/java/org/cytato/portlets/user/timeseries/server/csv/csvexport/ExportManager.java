/*
 * Hands out export operations with ids 1, 2, 3… in creation order and finds them again by id. Both
 * methods synchronize on the manager, so concurrent calls never share an id.
 */
package org.cytato.portlets.user.timeseries.server.csv.csvexport;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

/**
 * The exports of a session, by operation id.
 */
public class ExportManager {

	protected long nextId = 1;
	protected Map<Long, OperationStatusInfo> operations = new LinkedHashMap<Long, OperationStatusInfo>();

	public synchronized OperationStatusInfo createOperation() {
		OperationStatusInfo operation = new OperationStatusInfo(nextId++);
		operations.put(operation.getOperationId(), operation);
		return operation;
	}

	public synchronized OperationStatusInfo getOperation(long id) {
		// An id that was never created gives null.
		return operations.get(id);
	}
}
