/*
 * Keeps a session's import tickets in creation order under ids 1, 2, 3…, and maps a ticket's state
 * to the client's operation status. Creating, looking up, removing and listing tickets all
 * synchronize on the manager. The listing is a snapshot copy, so a caller can iterate it while
 * tickets are added or removed.
 */
package org.cytato.portlets.user.timeseries.server.csv.csvimport;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.portlets.user.timeseries.client.progress.OperationStatus;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

/**
 * The CSV imports of a session, by ticket id.
 */
public class ImportManager {

	protected long nextId = 1;
	protected Map<Long, ImportTicket> tickets = new LinkedHashMap<Long, ImportTicket>();

	public synchronized ImportTicket createImportTicket() {
		ImportTicket ticket = new ImportTicket(nextId++);
		tickets.put(ticket.getId(), ticket);
		return ticket;
	}

	public synchronized ImportTicket getTicket(long id) {
		return tickets.get(id);
	}

	public synchronized void removeImportTicket(long id) {
		tickets.remove(id);
	}

	public synchronized Iterable<ImportTicket> getImportTickets() {
		return new java.util.ArrayList<ImportTicket>(tickets.values());
	}

	/** The progress of the ticket's current step: upload, then creation. */
	public OperationStatusInfo getUploadStatus(long id) {
		// An unknown id gives a failed status carrying a message, never null.
		ImportTicket ticket = getTicket(id);
		OperationStatusInfo status = new OperationStatusInfo(id);
		if (ticket == null) {
			status.setFailed("Wrong ticket id");
			return status;
		}
		status.setTotalLenght(ticket.getTotal());
		status.setElaboratedLenght(ticket.getProgress());
		// A stored error message counts as failure even when the status is not FAILED. CREATED,
		// UPLOADING, TRANSMITTING and IMPORTING report in progress. UPLOAD_COMPLETE, CONFIGURING
		// and COMPLETE fall through to completed.
		if (ticket.getStatus() == ImportStatus.FAILED || ticket.getLastErrorMessage() != null)
			status.setFailed(ticket.getLastErrorMessage());
		else if (ticket.getStatus() == ImportStatus.CREATED || ticket.getStatus() == ImportStatus.UPLOADING || ticket.getStatus() == ImportStatus.TRANSMITTING || ticket.getStatus() == ImportStatus.IMPORTING)
			status.setState(OperationStatus.INPROGRESS);
		else
			status.setState(OperationStatus.COMPLETED);
		return status;
	}
}
