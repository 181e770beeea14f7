/*
 * Actions recorded in the access log. Each name becomes the entry type string.
 */
package org.cytato.portlets.user.timeseries.server.accesslog;

public enum TSAccessLogEntryType {

	TS_CSV_IMPORTED,
	TS_CURATION_STARTED,
	TS_CURATION_CLOSED,
	TS_TIMESERIES_SAVED,
	TS_TIMESERIES_PUBLISHED;
	
}
