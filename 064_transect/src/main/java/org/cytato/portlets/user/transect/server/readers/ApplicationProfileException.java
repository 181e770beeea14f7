/*
 * Checked exception whose only constructor takes a message, so every instance carries one.
 */
package org.cytato.portlets.user.transect.server.readers;

public class ApplicationProfileException extends Exception{
	
	public ApplicationProfileException(String msg){
		super(msg);
	}

}
