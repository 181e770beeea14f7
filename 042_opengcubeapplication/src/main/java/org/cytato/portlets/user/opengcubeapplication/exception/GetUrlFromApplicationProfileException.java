/*
 * Checked exception holding just a message; callers must declare or catch it.
 */
package org.cytato.portlets.user.opengcubeapplication.exception;

public class GetUrlFromApplicationProfileException extends Exception{
	
	public GetUrlFromApplicationProfileException(String message){
		super(message);
	}

}
