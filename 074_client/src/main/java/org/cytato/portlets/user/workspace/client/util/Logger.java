/*
 * Writes folder events to the debug log: event "open" with detail "x" logs "INTERNAL EVENT -
 * FOLDER - open x".
 */
package org.cytato.portlets.user.workspace.client.util;

import com.allen_sauer.gwt.log.client.Log;

/**
 * Logs the explorer's events.
 */
public class Logger {

	public static void logFOLDERINTERNALEvent(String event, String detail) {
		Log.debug("INTERNAL EVENT - FOLDER - " + event + " " + detail);
	}
}
