/*
 * Polls the import service call every half second and copies its imported row count into the
 * ticket each time, until the service reports Close or Error. On Close it fixes the total to the
 * final count, marks the ticket COMPLETE and writes an access log entry for the CSV title. On
 * Error, or on any exception from the calls or the sleep, it marks the ticket failed and stops.
 */
package org.cytato.portlets.user.timeseries.server.csv.csvimport;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.timeseries.server.accesslog.AccessLogUtil;

/**
 * Follows an import on the service until it ends, updating the ticket's progress; logs the imported CSV.
 */
public class CSVImportListener implements Runnable {

	protected static Logger logger = Logger.getLogger(CSVImportListener.class);

	protected ASLSession session;
	protected ImportTicket ticket;

	public CSVImportListener(ASLSession session, ImportTicket ticket) {
		this.session = session;
		this.ticket = ticket;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Status state = ticket.getServiceCall().getImportStatus();
				ticket.setProgress(ticket.getServiceCall().getImportedRows());
				if (state == Status.Close) {
					// Making total equal to progress lets ImportManager report the finished import
					// with a full count.
					ticket.setTotal(ticket.getProgress());
					ticket.setStatus(ImportStatus.COMPLETE);
					AccessLogUtil.logCSVImported(session, ticket.getCsvTitle());
					return;
				}
				if (state == Status.Error) {
					ticket.setFailed("Import failed on the service");
					return;
				}
				Thread.sleep(500);
			}
		} catch (Exception e) {
			logger.error("Error following the import", e);
			// An interruption of Thread.sleep also ends up here and fails the ticket with its
			// message.
			ticket.setFailed(e.getMessage());
		}
	}
}
