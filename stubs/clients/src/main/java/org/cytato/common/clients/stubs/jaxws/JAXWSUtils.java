/* Stand-in for the maker's JAX-WS utilities: the empty response element. */
package org.cytato.common.clients.stubs.jaxws;

public class JAXWSUtils {

	public static class Empty {
	}
}
