/*
 * Hands out export status objects with ids from a counter shared by every ExportManager, so ids
 * start at 1 and do not repeat within the JVM. The statuses are kept in a concurrent map, so one
 * made on one request can be read on another.
 */
package org.cytato.portlets.user.codelistmanagement.server.csv.csvexport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;

/**
 * The exports of a session and their progress.
 */
public class ExportManager {

	protected static final AtomicLong ids = new AtomicLong();

	protected Map<Long, OperationStatusInfo> exports = new ConcurrentHashMap<Long, OperationStatusInfo>();

	public OperationStatusInfo createExport() {
		OperationStatusInfo status = new OperationStatusInfo(ids.incrementAndGet());
		exports.put(status.getOperationId(), status);
		return status;
	}

	public OperationStatusInfo getExportStatus(long id) throws Exception {
		// An unknown id throws; statuses are never removed here, so every created export stays
		// readable.
		OperationStatusInfo status = exports.get(id);
		if (status == null)
			throw new Exception("No export " + id);
		return status;
	}
}
