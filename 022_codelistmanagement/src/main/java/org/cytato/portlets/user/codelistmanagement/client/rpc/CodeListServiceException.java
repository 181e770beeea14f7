/*
 * Checked exception declared by CurationService methods; GWT RPC serializes it, so its message
 * reaches the client.
 */
package org.cytato.portlets.user.codelistmanagement.client.rpc;

import java.io.Serializable;

public class CodeListServiceException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CodeListServiceException() {
	}

	public CodeListServiceException(String message) {
		super(message);
	}
}
