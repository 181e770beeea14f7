/* Stand-in for the maker's client framework: runs calls on a resolved stub, handing faults to the plugin's convert. */
package org.cytato.common.clients.delegates;

import org.cytato.common.clients.config.ProxyConfig;

public class ProxyDelegate<S> {

	/** A call on the stub. */
	public interface Call<S, R> {
		R call(S stub) throws Exception;
	}

	private final S stub;
	private final ProxyConfig<?, S> config;

	public ProxyDelegate(S stub, ProxyConfig<?, S> config) {
		this.stub = stub;
		this.config = config;
	}

	public <R> R make(Call<S, R> call) throws Exception {
		try {
			return call.call(stub);
		} catch (Exception fault) {
			throw config.plugin().convert(fault, config);
		}
	}
}
