/*
 * Creates, finds and removes import tickets, numbering them from a static counter shared by all
 * ImportManager instances. That counter is separate from ExportManager's, so an import and an
 * export may get the same number.
 */
package org.cytato.portlets.user.codelistmanagement.server.csv.csvimport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The import tickets of a session.
 */
public class ImportManager {

	protected static final AtomicLong ids = new AtomicLong();

	protected Map<Long, ImportTicket> tickets = new ConcurrentHashMap<Long, ImportTicket>();

	public ImportTicket createTicket() {
		ImportTicket ticket = new ImportTicket(ids.incrementAndGet());
		tickets.put(ticket.getId(), ticket);
		return ticket;
	}

	public ImportTicket getTicket(long id) throws Exception {
		ImportTicket ticket = tickets.get(id);
		if (ticket == null)
			throw new Exception("No import ticket " + id);
		return ticket;
	}

	public void removeTicket(long id) {
		// An unknown id is ignored; removing a ticket also deletes its uploaded file, when one was
		// set.
		ImportTicket ticket = tickets.remove(id);
		if (ticket != null && ticket.getImportedFile() != null)
			ticket.getImportedFile().delete();
	}
}
