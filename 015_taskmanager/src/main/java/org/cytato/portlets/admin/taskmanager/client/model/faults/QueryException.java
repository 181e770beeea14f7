package org.cytato.portlets.admin.taskmanager.client.model.faults;

/**
 * 
 *  The QueryException is fired when there is a problem while querying
 *  the infrastructure to discover engines and running tasks
 */
public class QueryException extends ExecutorPortletException {

	private static final long serialVersionUID = 1L;
	
	public QueryException() { }
	
	/**
	 * The message is prefixed with no separator, so "timeout" yields "Problem when querying the
	 * infrastructure:timeout".
	 */
	public QueryException (String msg) { super("Problem when querying the infrastructure:"+msg); }
}
