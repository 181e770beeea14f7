/*
 * Thrown by PollingDelayProvider.getDelay once polling has passed its final bound.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.util;

public class OperationTimeoutException extends Exception {

	private static final long serialVersionUID = -5731159424301454149L;

	public OperationTimeoutException(String message) {
		super(message);
	}

}
