/*
 * Base checked exception for the portlet's faults, created with or without a message.
 */
package org.cytato.portlets.admin.taskmanager.client.model.faults;

/**
 * 
 *  This is a generic portlet exception
 */
public class ExecutorPortletException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExecutorPortletException() { }

	public ExecutorPortletException(String msg) { super(msg); }	
}
