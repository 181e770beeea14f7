/*
 * Holds one public static string constant, a factory identifier, shared by client code.
 */
package org.cytato.portlets.user.td.mainboxwidget.client.utils;

public class Constants {
	
	/**
	 * The factory id.
	 */
	public final static String TDX_DATASOURCE_FACTORY_ID = "TDXDataSourceFactory";
	
}
