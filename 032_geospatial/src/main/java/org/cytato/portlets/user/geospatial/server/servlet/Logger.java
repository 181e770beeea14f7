package org.cytato.portlets.user.geospatial.server.servlet;

/**
 *
 *Allows to write the geospatial status on the console.
 */
public final class Logger {

	public static void debug(String toPrint) {
		System.out.println("*** GEOSPATIAL DEBUG *** " + toPrint);
		
	}

	public static void error(String toPrint) {
		System.out.println("*** ERROR ***\n" + toPrint);
		
	}
}
