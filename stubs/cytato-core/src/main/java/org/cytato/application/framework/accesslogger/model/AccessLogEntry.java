/* Stand-in for the maker's access-log entry: a type and a message given by the subclass. */
package org.cytato.application.framework.accesslogger.model;

public abstract class AccessLogEntry {

	private final String type;

	public AccessLogEntry(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public abstract String getLogMessage();
}
