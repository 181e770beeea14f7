/* Stand-in for the maker's client framework: calls the instance at a given endpoint. */
package org.cytato.common.clients.gcore;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.clients.Call;
import org.cytato.common.clients.Client;

public class GCorePassThroughClient<P> implements Client<P> {

	private final GCoreProvider<P> provider;
	private final EndpointReferenceType endpoint;

	public GCorePassThroughClient(GCoreProvider<P> provider, EndpointReferenceType endpoint) {
		this.provider = provider;
		this.endpoint = endpoint;
	}

	public <T> T make(Call<P, T> call) throws Exception {
		return call.call(provider.getPortType(endpoint));
	}
}
