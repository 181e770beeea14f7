/*
 * Kinds of logged user actions; each constant's name becomes an entry's type.
 */
package org.cytato.portlets.user.codelistmanagement.server.accesslog;

public enum TSAccessLogEntryType {
	TS_CSV_IMPORTED, TS_CURATION_STARTED, TS_CURATION_CLOSED, TS_TIMESERIES_SAVED, TS_TIMESERIES_PUBLISHED;
}
