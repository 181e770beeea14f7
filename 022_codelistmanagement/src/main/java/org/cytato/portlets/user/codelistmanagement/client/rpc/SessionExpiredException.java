/*
 * Checked exception that GWT RPC can serialize to the client, carrying an optional message.
 */
package org.cytato.portlets.user.codelistmanagement.client.rpc;

import java.io.Serializable;

public class SessionExpiredException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	public SessionExpiredException() {
	}

	public SessionExpiredException(String message) {
		super(message);
	}
}
