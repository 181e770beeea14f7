/*
 * A checked exception, optionally with a message.
 */
package org.cytato.portlets.vredefinition.shared.exception;

import java.io.Serializable;

public class VREDefinitionException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	public VREDefinitionException() {
	}

	public VREDefinitionException(String message) {
		super(message);
	}
}
