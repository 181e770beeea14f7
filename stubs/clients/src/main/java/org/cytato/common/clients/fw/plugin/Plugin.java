/* Stand-in for the maker's client framework: how a service is described, its stubs resolved and its proxies made. */
package org.cytato.common.clients.fw.plugin;

import javax.xml.ws.EndpointReference;

import org.cytato.common.clients.config.ProxyConfig;
import org.cytato.common.clients.delegates.ProxyDelegate;

public interface Plugin<S, P> {

	String serviceClass();

	String serviceName();

	String name();

	Exception convert(Exception fault, ProxyConfig<?, ?> config);

	S resolve(EndpointReference address, ProxyConfig<?, ?> config) throws Exception;

	P newProxy(ProxyDelegate<S> delegate);
}
