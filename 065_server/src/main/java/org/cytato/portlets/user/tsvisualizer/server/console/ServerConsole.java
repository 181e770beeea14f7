/*
 * Static console helpers: err logs an exception's message behind a fixed tag prefix and prints its
 * stack trace to standard output.
 */
package org.cytato.portlets.user.tsvisualizer.server.console;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.portlets.user.tsvisualizer.server.TSChatServlet;

public class ServerConsole {

	private static CYTATOLog _log = new CYTATOLog(TSChatServlet.class);
	private static final String PREFIX = "*** [TSV] ";

	public static final void log(String msg) {
	}

	public static final void err(Exception e) {

		_log.info(PREFIX + e.getMessage() + " ");
		e.printStackTrace(System.out);

	}

}
