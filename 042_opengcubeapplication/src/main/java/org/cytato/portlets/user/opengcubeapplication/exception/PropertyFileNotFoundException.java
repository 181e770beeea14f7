/*
 * Checked exception whose only constructor passes its message unchanged to Exception.
 */
package org.cytato.portlets.user.opengcubeapplication.exception;

public class PropertyFileNotFoundException extends Exception{
	
	public PropertyFileNotFoundException(String message){
		super(message);
	}

}
