/* Stand-in for the maker's GHN Manager request data: the class and name of a running instance. */
package org.cytato.common.vremanagement.ghnmanager.stubs;

public class RIData {

	private final String serviceClass;
	private final String serviceName;

	public RIData(String serviceClass, String serviceName) {
		this.serviceClass = serviceClass;
		this.serviceName = serviceName;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public String getServiceName() {
		return serviceName;
	}
}
