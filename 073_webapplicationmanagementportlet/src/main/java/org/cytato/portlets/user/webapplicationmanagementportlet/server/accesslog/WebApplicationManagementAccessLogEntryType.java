package org.cytato.portlets.user.webapplicationmanagementportlet.server.accesslog;

/**
 * Each constant's name is the logged entry type.
 */
public enum WebApplicationManagementAccessLogEntryType {
	WEB_APPLICATION_DEPLOYED, WEB_APPLICATION_ACTIVATED, WEB_APPLICATION_DEACTIVATED, WEB_APPLICATION_UNDEPLOYED;
}
