/*
 * Wraps a message for the access logger under the name of its entry type.
 */
package org.cytato.portlets.user.warmanagementwidget.server.accesslog;

import org.cytato.application.framework.accesslogger.model.AccessLogEntry;

/**
 * An access-log entry of the WAR management.
 */
public class WarManagementAccessLogEntry extends AccessLogEntry {

	protected String message;

	public WarManagementAccessLogEntry(WarManagementAccessLogEntryType type, String message) {
		// The enum constant's name, such as WAR_UPLOAD, becomes the entry type.
		super(type.toString());
		this.message = message;
	}

	public String getLogMessage() {
		return message;
	}
}
