package org.cytato.portlets.user.warmanagementwidget.server.accesslog;

/**
 * The kinds of entry the WAR management writes to the access log.
 */
public enum WarManagementAccessLogEntryType {
	WAR_UPLOAD;
}
