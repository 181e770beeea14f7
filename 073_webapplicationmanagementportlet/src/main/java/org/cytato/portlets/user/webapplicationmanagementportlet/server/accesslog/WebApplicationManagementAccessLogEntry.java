/*
 * An access-log entry whose type is the name of the given
 * WebApplicationManagementAccessLogEntryType constant and whose log message is the text passed in.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.accesslog;

import org.cytato.application.framework.accesslogger.model.AccessLogEntry;

public class WebApplicationManagementAccessLogEntry extends AccessLogEntry {

	protected String message;

	public WebApplicationManagementAccessLogEntry(WebApplicationManagementAccessLogEntryType type, String message) {
		super(type.toString());
		this.message = message;
	}

	public String getLogMessage() {
		return message;
	}
}
