/*
 * Sends an uploaded CSV file to the importer service through a result set. It creates a result set
 * wrapper for the session's scope, passes the parsing settings (plus normalization settings when
 * requested), adds the file to the wrapper and closes it. It then marks the ticket IMPORTING and
 * starts a CSVImportListener thread. At each step a failure stores the exception message on the
 * ticket and returns, leaving the ticket status unchanged.
 */
package org.cytato.portlets.user.timeseries.server.csv.csvimport;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;

public class CSVSender implements Runnable {

	protected static Logger logger = Logger.getLogger(CSVSender.class);
	static {
		logger.setLevel(Level.ALL);
	}

	// the session
	protected ASLSession session;
	// ticket for the import
	protected ImportTicket importTicket;
	// client for the import service
	protected ImporterServiceCall sCall;
	
	/**
	 * These four normalization settings are passed to the service only when normalize is true.
	 */
	protected boolean normalize;
	protected String normalizedColumnName;
	protected String valueColumnName;
	protected boolean[] columnToNormalizeFlags;

	public CSVSender(ASLSession session, ImportTicket importTicket, ImporterServiceCall call, boolean normalize, String normalizedColumnName, String valueColumnName, boolean[] columnToNormalizeFlags) {
		this.session = session;
		this.importTicket = importTicket;
		sCall = call;
		this.normalize = normalize;
		this.normalizedColumnName = normalizedColumnName;
		this.valueColumnName = valueColumnName;
		this.columnToNormalizeFlags = columnToNormalizeFlags;
	}

	@Override
	public void run() {
		logger.trace("Starting import...");
		long start = System.currentTimeMillis();

		// create a result set wrapper
		// it will create a result set on the resource service
		RSWrapper rsWrapper = null;
		try {
			logger.trace("working scope: " + session.getScope());
			// The wrapper is built from the session's scope, so the result set is created in that
			// same scope.
			rsWrapper = new RSWrapper(CYTATOScope.getScope(session.getScope()));
			logger.trace("creating the ResultSet wrapper");
		} catch (Exception e) {
			importTicket.setLastErrorMessage(e.getMessage());
			logger.error("Error creating the ReesultSet wrapper", e);
			return;
		}
		logger.trace("RSWrapper created");
		// set the headers and the KEY
		try {
			CSVParsingConfig parsingConfig = importTicket.getParsingConfig();
			if (!normalize) {
				// Without normalization, only the delimiter, charset name, header flag and
				// selected columns are sent.
				sCall.importData(rsWrapper,
						parsingConfig.getDelimiter(), parsingConfig.getCharset().name(),
						parsingConfig.isHasHeader(),
						importTicket.getColumnsToImports());
			} else {
				// The normalizing overload also receives the per-column flags and the names of the
				// normalized and value columns.
				sCall.importData(rsWrapper,
						parsingConfig.getDelimiter(), parsingConfig.getCharset().name(),
						parsingConfig.isHasHeader(),
						importTicket.getColumnsToImports(),columnToNormalizeFlags, normalizedColumnName, valueColumnName);
			}
			logger.trace("setting the fileds number");
		} catch (Exception e) {
			importTicket.setLastErrorMessage(e.getMessage());
			logger.error("Error setting the fields number", e);
			try {
				// Once the wrapper exists, it is closed on a configuration failure, and a close
				// error is only logged.
				rsWrapper.close();
			} catch (Exception ce) {
				logger.error("Error closing the ResultSet wrapper", ce);
			}
			return;
		}
		// start the interaction
		try {
			logger.trace("Sending...");
			
			// The whole imported file is added, and closing right after it ends the result set for
			// the service.
			rsWrapper.add(importTicket.getImportedFile());
			rsWrapper.close();
			// The elapsed time is in whole seconds because of integer division, so 2500 ms logs as
			// 2 s.
			logger.trace("Sent... "+ ((System.currentTimeMillis()) - start) / 1000
					+ " s");
			logger.trace("closed ResultSet");
		} catch (Exception e) {
			importTicket.setLastErrorMessage(e.getMessage());
			logger.error("Error sending data", e);
			return;
		}

		// The status becomes IMPORTING only after the file has been sent and the wrapper closed
		// without error.
		importTicket.setStatus(ImportStatus.IMPORTING);
		// Execute the Progress operation monitor
		CSVImportListener importListener = new CSVImportListener(session,
				importTicket);
		Thread th = new Thread(importListener);
		// The listener thread is not joined, so run returns right after starting it.
		th.start();

	}
}
