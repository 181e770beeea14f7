/* Stand-in for the maker's index client factory: one client per scope, kept until closeAllClients. */
package org.cytato.rest.index.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cytato.rest.index.client.cache.IndexClient;

public class ClientFactory {

	private static final Map<String, IndexClient> CLIENTS = new ConcurrentHashMap<String, IndexClient>();

	public static IndexClient getMeAnIndexClient(String scope) {
		return CLIENTS.computeIfAbsent(String.valueOf(scope), s -> new IndexClient());
	}

	public static void closeAllClients() {
		CLIENTS.clear();
	}
}
