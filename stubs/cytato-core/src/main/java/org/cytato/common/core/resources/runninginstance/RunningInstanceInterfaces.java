/* Stand-in for the maker's running-instance interfaces: the endpoints of the instance. */
package org.cytato.common.core.resources.runninginstance;

import java.util.List;

public class RunningInstanceInterfaces {

	private final List<Endpoint> endpoints;

	public RunningInstanceInterfaces(List<Endpoint> endpoints) {
		this.endpoints = endpoints;
	}

	public List<Endpoint> getEndpoint() {
		return endpoints;
	}
}
