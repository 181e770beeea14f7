/*
 * Checked exception built only from a message string; it extends Exception, not RuntimeException.
 */
package org.cytato.portlets.user.transect.server.readers;

public class RuntimeResourceException extends Exception{
	
	public RuntimeResourceException(String msg){
		super(msg);
	}

}
