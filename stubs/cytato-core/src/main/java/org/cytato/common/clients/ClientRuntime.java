/* Stand-in for the maker's client runtime: the in-process services need no start-up. */
package org.cytato.common.clients;

public class ClientRuntime {

	private static boolean started;

	public static synchronized void start() {
		started = true;
	}

	public static boolean isStarted() {
		return started;
	}
}
