/*
 * Access-log entry whose type is the enum constant's name and whose log message is the text given
 * at construction.
 */
package org.cytato.portlets.user.codelistmanagement.server.accesslog;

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
