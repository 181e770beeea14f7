package org.cytato.portlets.admin.taskmanager.client.model.faults;

/**
 * 
 *  The UnrecoverableException is a general exception
 *  that notifies that there is a problem with the portlet
 *  back-end that cannot be covered
 */
public class UnrecoverableException extends ExecutorPortletException {

	private static final long serialVersionUID = 1L;
	
	public UnrecoverableException() { }
	
	/**
	 * The message is prefixed the same way, so "down" becomes "Unrecoverable problem at the
	 * back-end:down".
	 */
	public UnrecoverableException (String msg) { super("Unrecoverable problem at the back-end:"+msg); }
}
