/*
 * Severity levels that ConsoleMessageBroker attaches to each logged message.
 */
package org.cytato.portlets.admin.resourcesweeper.client.clientlogs;

public enum ConsoleLogSeverity {

	INFO, LOG, TRACE, DEBUG, WARNING, ERROR, FATAL

}
