/*
 * Routes client log messages to GWT.log through one public method per severity, each with an
 * Object-caller and a Class-caller overload. Every public method picks a ConsoleLogSeverity and
 * forwards to the printMessage overload that matches the caller's static type. Both printMessage
 * overloads write only the message text; severity and caller are received but left out of the
 * output.
 */
package org.cytato.portlets.admin.resourcesweeper.client.clientlogs;

import com.google.gwt.core.client.GWT;

public class ConsoleMessageBroker {

	/**
	 * Chosen at compile time for any caller not statically typed as Class<?>, so a class literal
	 * never lands here.
	 */
	private static void printMessage(ConsoleLogSeverity severity,
			Object caller, String message) {

		// GWT.log prints only in development mode and does nothing in compiled production code.
		GWT.log(message);
	}

	
	private static void printMessage(ConsoleLogSeverity severity, Class<?> caller, String message) {

		GWT.log(message);
	}
	
	
	
	public static void log(Object caller, String message) {
		printMessage(ConsoleLogSeverity.LOG, caller, message);
	}

	public static void info(Object caller, String message) {
		printMessage(ConsoleLogSeverity.INFO, caller, message);
	}

	public static void trace(Object caller, String message) {
		printMessage(ConsoleLogSeverity.TRACE, caller, message);
	}

	public static void debug(Object caller, String message) {
		printMessage(ConsoleLogSeverity.DEBUG, caller, message);
	}

	public static void warning(Object caller, String message) {
		printMessage(ConsoleLogSeverity.WARNING, caller, message);
	}

	public static void error(Object caller, String message) {
		printMessage(ConsoleLogSeverity.ERROR, caller, message);
	}
	

	
	public static void log(Class<?> caller, String message) {
		printMessage(ConsoleLogSeverity.LOG, caller, message);
	}

	public static void info(Class<?> caller, String message) {
		printMessage(ConsoleLogSeverity.INFO, caller, message);
	}

	public static void trace(Class<?> caller, String message) {
		printMessage(ConsoleLogSeverity.TRACE, caller, message);
	}

	public static void debug(Class<?> caller, String message) {
		printMessage(ConsoleLogSeverity.DEBUG, caller, message);
	}

	public static void warning(Class<?> caller, String message) {
		printMessage(ConsoleLogSeverity.WARNING, caller, message);
	}

	public static void error(Class<?> caller, String message) {
		printMessage(ConsoleLogSeverity.ERROR, caller, message);
	}
	
	
	

}
