/*
 * Checked exception, built with or without a message; callers must catch or declare it.
 */
package org.cytato.portlets.user.transect.server;

public class ScopeNotFound extends Exception{
	
	
	
	private static final long serialVersionUID = -7687717080568363982L;

	public ScopeNotFound(){
		super();
	}
	
	public ScopeNotFound(String msg){
		super(msg);
	}

}
