/*
 * Checked exception that carries only a caller-supplied message, with no cause attached.
 */
package org.cytato.portlets.user.opengcubeapplication.exception;

public class ApplicationProfileNotFoundException extends Exception{
	
	public ApplicationProfileNotFoundException(String message){
		super(message);
	}

}
