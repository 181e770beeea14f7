/* Stand-in for the maker's client framework: no service instance was found for a query. */
package org.cytato.common.clients;

public class DiscoveryException extends Exception {

	private static final long serialVersionUID = 1L;

	public DiscoveryException(String message) {
		super(message);
	}
}
