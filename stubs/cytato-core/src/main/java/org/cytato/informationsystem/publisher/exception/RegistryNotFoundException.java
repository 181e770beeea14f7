/* Stand-in for the maker's IS publisher fault: no registry to publish to. */
package org.cytato.informationsystem.publisher.exception;

public class RegistryNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public RegistryNotFoundException(String message) {
		super(message);
	}
}
