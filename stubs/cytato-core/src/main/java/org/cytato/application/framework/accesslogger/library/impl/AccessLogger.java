/* Stand-in for the maker's access logger: keeps every entry (user, scope, type, message) in memory and logs it. */
package org.cytato.application.framework.accesslogger.library.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.cytato.application.framework.accesslogger.model.AccessLogEntry;

public class AccessLogger {

	private static final AccessLogger INSTANCE = new AccessLogger();

	private final List<String> entries = new CopyOnWriteArrayList<String>();

	public static AccessLogger getAccessLogger() {
		return INSTANCE;
	}

	public void logEntry(String user, String scope, AccessLogEntry entry) {
		String line = user + "|" + scope + "|" + entry.getType() + "|" + entry.getLogMessage();
		entries.add(line);
		Logger.getLogger(AccessLogger.class).info(line);
	}

	/** The entries logged so far, as "user|scope|type|message". */
	public List<String> getEntries() {
		return entries;
	}
}
