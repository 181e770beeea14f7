package org.cytato.portlets.admin.taskmanager.client.model.faults;

/**
 * 
 *  The MalformedResultException is fired when 
 *  there is a problem while parsing the results obtained from TM 
 */
public class MalformedResultException extends ExecutorPortletException {

	private static final long serialVersionUID = 1L;
	
	public MalformedResultException() { }
	
	/**
	 * The message is prefixed with no space added, so "x" becomes "Problem processing result:x".
	 */
	public MalformedResultException(String msg) { super("Problem processing result:"+msg); }
}
