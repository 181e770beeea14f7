/* Stand-in for the maker's client framework: calls an instance found by a query (the first that answers). */
package org.cytato.common.clients.gcore;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.clients.Call;
import org.cytato.common.clients.Client;

public class GCoreDiscoveryClient<P> implements Client<P> {

	private final GCoreProvider<P> provider;
	private final GCoreQuery query;

	public GCoreDiscoveryClient(GCoreProvider<P> provider, GCoreQuery query) {
		this.provider = provider;
		this.query = query;
	}

	public <T> T make(Call<P, T> call) throws Exception {
		EndpointReferenceType endpoint = query.endpoints().get(0);
		return call.call(provider.getPortType(endpoint));
	}
}
