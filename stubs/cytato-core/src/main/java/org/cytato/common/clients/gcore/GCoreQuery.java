/* Stand-in for the maker's client framework: a query of the information system for service instances. */
package org.cytato.common.clients.gcore;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.clients.DiscoveryException;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.scope.api.ScopeProvider;

public class GCoreQuery {

	private final String serviceClass, serviceName, path, key, value;

	GCoreQuery(String serviceClass, String serviceName, String path, String key, String value) {
		this.serviceClass = serviceClass;
		this.serviceName = serviceName;
		this.path = path;
		this.key = key;
		this.value = value;
	}

	/** The endpoints found in the current scope (ScopeProvider, else the setting portal.scope). */
	public List<EndpointReferenceType> endpoints() throws Exception {
		String scope = ScopeProvider.instance.get() != null ? ScopeProvider.instance.get() : System.getProperty("portal.scope", "/cytato/devsec/devVRE");
		ISClient client = GHNContext.getImplementation(ISClient.class);
		WSResourceQuery query = client.getQuery(WSResourceQuery.class);
		query.addAtomicConditions(new AtomicCondition("/gc:ServiceClass", serviceClass), new AtomicCondition("/gc:ServiceName", serviceName),
				new AtomicCondition("//*[local-name()='" + key + "']", value));
		query.addGenericCondition("ends-with($outer/Source, '" + path + "')");
		List<EndpointReferenceType> out = new ArrayList<EndpointReferenceType>();
		for (RPDocument d : client.execute(query, CYTATOScope.getScope(scope)))
			out.add(d.getEndpoint());
		if (out.isEmpty())
			throw new DiscoveryException("No " + serviceName + " instance holds " + key + " " + value + " in " + scope);
		return out;
	}
}
