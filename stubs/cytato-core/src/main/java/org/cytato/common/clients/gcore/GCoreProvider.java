/*
 * Stand-in for the maker's client framework: how to find and reach a service's port type. The instances are the
 * WS-resources of the in-process information system with the provider's service name and class whose address ends
 * with its port-type path; the port type comes from the endpoint.
 */
package org.cytato.common.clients.gcore;

import org.apache.axis.message.addressing.EndpointReferenceType;

public abstract class GCoreProvider<P> {

	private final String serviceClass, serviceName, path;

	protected GCoreProvider(String serviceClass, String serviceName, String path) {
		this.serviceClass = serviceClass;
		this.serviceName = serviceName;
		this.path = path;
	}

	/** The instances that hold the resource with that value of KEY (a property of their resources). */
	public GCoreQuery query(String key, String value) {
		return new GCoreQuery(serviceClass, serviceName, path, key, value);
	}

	public abstract P getPortType(EndpointReferenceType endpoint) throws Exception;
}
