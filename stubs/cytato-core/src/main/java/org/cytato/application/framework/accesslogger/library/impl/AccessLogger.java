/* Stand-in for the maker's access logger: keeps every entry (user, scope, type, message) in memory, logs it and
 * appends it to access.log in the data folder "accesslog". */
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
		try {
			java.nio.file.Files.write(new java.io.File(stubs.DataFolder.get("accesslog"), "access.log").toPath(), (line + "\n").getBytes("UTF-8"),
					java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The entries logged so far, as "user|scope|type|message". */
	public List<String> getEntries() {
		return entries;
	}
}
