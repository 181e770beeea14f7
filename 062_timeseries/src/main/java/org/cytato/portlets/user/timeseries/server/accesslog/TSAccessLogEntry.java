/*
 * Access-log entry that passes its action type's enum name to the base class and keeps a free-text
 * message for getLogMessage.
 */
package org.cytato.portlets.user.timeseries.server.accesslog;

import org.cytato.application.framework.accesslogger.model.AccessLogEntry;

public class TSAccessLogEntry extends AccessLogEntry {

	protected String message;
	
	public TSAccessLogEntry(TSAccessLogEntryType type, String message) {
		super(type.toString());
		
		this.message = message;
	}
	
	public String getLogMessage() {
		return message;
	}
}
