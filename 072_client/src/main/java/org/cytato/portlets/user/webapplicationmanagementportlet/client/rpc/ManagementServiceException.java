package org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc;

/**
 * Checked exception declared by every ManagementService method, with an optional message.
 */
public class ManagementServiceException extends Exception {

	private static final long serialVersionUID = 2529927635312955335L;

	public ManagementServiceException() {
		super();
	}

	public ManagementServiceException(String message) {
		super(message);
	}
}
