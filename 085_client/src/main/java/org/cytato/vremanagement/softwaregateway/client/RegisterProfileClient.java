/*
 * Finds the gateway's running instances in a scope by querying the information system on the
 * registration plugin's service class and name. It takes the first instance's endpoint named after
 * the plugin and wraps that address in a WS-Addressing endpoint reference. That reference becomes
 * a ProxyDelegate, which the plugin turns into a registration proxy. registerProfile repeats the
 * whole lookup on every call, then registers.
 */
package org.cytato.vremanagement.softwaregateway.client;

import java.io.StringReader;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.EndpointReference;

import org.cytato.common.clients.config.ProxyConfig;
import org.cytato.common.clients.delegates.ProxyDelegate;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.vremanagement.softwaregateway.client.exceptions.ServiceNotAvaiableException;
import org.cytato.vremanagement.softwaregateway.client.plugins.RegistrationPlugin;

/**
 * Registers profiles in the Software Gateway of a scope.
 */
public class RegisterProfileClient {

	/** The registration proxy of the Software Gateway running in SCOPE. */
	public static SGRegistrationLibrary getRegistration(CYTATOScope scope) throws Exception {
		RegistrationPlugin plugin = new RegistrationPlugin();
		ISClient client = GHNContext.getImplementation(ISClient.class);
		GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);
		// Both conditions must hold, so instances match on class and name together.
		query.addAtomicConditions(new AtomicCondition("/Profile/ServiceClass", plugin.serviceClass()),
				new AtomicCondition("/Profile/ServiceName", plugin.serviceName()));
		List<CYTATORunningInstance> instances = client.execute(query, scope);
		// Only the first instance is checked. If none exists, or the first lacks the plugin's
		// endpoint, a ServiceNotAvaiableException naming the scope is thrown.
		if (instances.isEmpty() || instances.get(0).getAccessPoint().getEndpoint(plugin.name()) == null)
			throw new ServiceNotAvaiableException(new Exception("No Software Gateway found in scope " + scope));
		final String address = instances.get(0).getAccessPoint().getEndpoint(plugin.name()).getAddress().toString();
		// Writes the reference by running an identity transform of the XML text into whatever
		// Result the caller supplies.
		EndpointReference endpoint = new EndpointReference() {
			@Override
			public void writeTo(Result result) {
				try {
					TransformerFactory.newInstance().newTransformer().transform(new StreamSource(new StringReader(
							"<EndpointReference xmlns='http://www.w3.org/2005/08/addressing'><Address>" + address + "</Address></EndpointReference>")), result);
				} catch (Exception e) {
					// writeTo declares no checked exceptions, so transform failures are rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			}
		};
		// The resolved reference and a config from the plugin form the delegate that the proxy
		// sends its calls through.
		return plugin.newProxy(new ProxyDelegate<>(plugin.resolve(endpoint, null), new ProxyConfig<>(plugin)));
	}

	/** Registers XMLPROFILE in the Software Gateway of SCOPE; returns the gateway's report. */
	public static String registerProfile(CYTATOScope scope, String xmlProfile) throws Exception {
		// No proxy is cached, so each registration first queries the information system anew.
		return getRegistration(scope).register(xmlProfile);
	}
}
