/*
 * Checked exception that carries an optional message describing why a management service call
 * failed.
 */
package org.cytato.portlets.user.warmanagementportlet.client.rpc;

public class ManagementServiceException  extends Exception {

	private static final long serialVersionUID = 2529927635312955335L;

	public ManagementServiceException() {}

	public ManagementServiceException(String theMessage)
	{
		super(theMessage);
	}	

}
