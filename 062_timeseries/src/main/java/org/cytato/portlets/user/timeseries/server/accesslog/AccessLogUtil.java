/*
 * Records time series user actions in the shared access log, tagged with the session's username
 * and scope. Each public method builds a message of the form "TITLE = <title>" and passes it, with
 * its own entry type, to logAction. logAction wraps them in a TSAccessLogEntry and hands it to the
 * AccessLogger singleton.
 */
package org.cytato.portlets.user.timeseries.server.accesslog;

import org.cytato.application.framework.accesslogger.library.impl.AccessLogger;
import org.cytato.application.framework.core.session.ASLSession;

public class AccessLogUtil {

	public static final char ATTRIBUTE_SEPARATOR = '|';

	public static final String LABEL_SEPARATOR = " = ";

	public static final String TITLE_LABEL = "TITLE";


	/**
	 * Every public logging method ends here, so the username and scope always come from the
	 * session passed in.
	 */
	protected static void logAction(ASLSession session, TSAccessLogEntryType action, String message) {
		AccessLogger accessLogger = AccessLogger.getAccessLogger();
		accessLogger.logEntry(session.getUsername(), session.getScopeName(),
				new TSAccessLogEntry(action, message));

	}

	public static void logCSVImported(ASLSession session, String csvTitle) {
		// For example, csvTitle "rain.csv" produces the message "TITLE = rain.csv". The other
		// methods differ only in their entry type.
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(csvTitle);

		logAction(session, TSAccessLogEntryType.TS_CSV_IMPORTED,
				message.toString());
	}

	public static void logCurationStarted(ASLSession session,
			String curationTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(curationTitle);

		logAction(session, TSAccessLogEntryType.TS_CURATION_STARTED,
				message.toString());
	}

	public static void logCurationClosed(ASLSession session,
			String curationTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(curationTitle);

		logAction(session, TSAccessLogEntryType.TS_CURATION_CLOSED,
				message.toString());
	}

	public static void logTimeSeriesSaved(ASLSession session,
			String timeseriesTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(timeseriesTitle);

		logAction(session, TSAccessLogEntryType.TS_TIMESERIES_SAVED,
				message.toString());
	}

	public static void logTimeSeriesPublished(ASLSession session,
			String timeseriesTitle) {
		StringBuilder message = new StringBuilder(TITLE_LABEL);
		message.append(LABEL_SEPARATOR);
		message.append(timeseriesTitle);

		logAction(session, TSAccessLogEntryType.TS_TIMESERIES_PUBLISHED,
				message.toString());
	}

}
