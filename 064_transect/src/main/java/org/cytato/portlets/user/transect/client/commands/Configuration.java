/*
 * Defines one public constant, the semicolon string named as a delimiter.
 */
package org.cytato.portlets.user.transect.client.commands;

public class Configuration {
	
	public final static String TRANS_DELIMITER=";";
	

}
