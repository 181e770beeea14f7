/*
 * Writes user actions to the shared access log. Each public method builds the message "TITLE =
 * <title>" and passes it, with its action type, to logAction. logAction wraps the two in a
 * TSAccessLogEntry and hands that to AccessLogger together with the session's user name and scope
 * name.
 */
package org.cytato.portlets.user.codelistmanagement.server.accesslog;

import org.cytato.application.framework.accesslogger.library.impl.AccessLogger;
import org.cytato.application.framework.core.session.ASLSession;

public class AccessLogUtil {
	public static final char ATTRIBUTE_SEPARATOR = '|';
    public static final String LABEL_SEPARATOR = " = ";
    public static final String TITLE_LABEL = "TITLE";
    
	/**
	 * Reads the user and scope from the session on every call, so session must not be null; the
	 * entry's type name comes from action.
	 */
	protected static void logAction(ASLSession session, TSAccessLogEntryType action, String message) {
		AccessLogger accessLogger = AccessLogger.getAccessLogger();
		accessLogger.logEntry(session.getUsername(), session.getScopeName(), new TSAccessLogEntry(action, message));
	}
	
	/**
	 * For the title "catches" the message is "TITLE = catches"; a null title gives "TITLE = null"
	 * because StringBuilder.append writes "null" for a null String.
	 */
	public static void logCSVImported(ASLSession session, String csvTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(csvTitle);
		logAction(session, TSAccessLogEntryType.TS_CSV_IMPORTED, message.toString());
	}
	
	/**
	 * Builds the same message as logCSVImported but records it under TS_CURATION_STARTED.
	 */
	public static void logCurationStarted(ASLSession session, String curationTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(curationTitle);
		logAction(session, TSAccessLogEntryType.TS_CURATION_STARTED, message.toString());
	}
	
	/**
	 * Records the closing of a curation under TS_CURATION_CLOSED, with the same message form.
	 */
	public static void logCurationClosed(ASLSession session, String curationTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(curationTitle);
		logAction(session, TSAccessLogEntryType.TS_CURATION_CLOSED, message.toString());
	}
	
	/**
	 * Same message form, recorded under TS_TIMESERIES_SAVED.
	 */
	public static void logTimeSeriesSaved(ASLSession session, String timeseriesTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(timeseriesTitle);
		logAction(session, TSAccessLogEntryType.TS_TIMESERIES_SAVED, message.toString());
	}
	
	/**
	 * Same message form, recorded under TS_TIMESERIES_PUBLISHED.
	 */
	public static void logTimeSeriesPublished(ASLSession session, String timeseriesTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(timeseriesTitle);
		logAction(session, TSAccessLogEntryType.TS_TIMESERIES_PUBLISHED, message.toString());
	}
}
