/*
 * Holds what both software gateway plugins share: a name fixed at construction, a constant service
 * class and service name, and fault conversion. Subclasses supply stub resolution and proxy
 * creation.
 */
package org.cytato.vremanagement.softwaregateway.client.plugins;

import org.cytato.common.clients.config.ProxyConfig;
import org.cytato.common.clients.fw.plugin.Plugin;
import org.cytato.vremanagement.softwaregateway.client.exceptions.ServiceNotAvaiableException;
import org.cytato.vremanagement.softwaregateway.client.fws.Types;

public abstract class AbstractPlugin<S, P> implements Plugin<S, P> {
	
	public final String name;
	
	AbstractPlugin(String name) {
		this.name=name;
		
	}
	
	public String serviceClass() {
		return "VREManagement";
	}

	public String serviceName() {
		return "SoftwareGateway";
	}

	public String name() {
		return name;
	}
	
	/**
	 * Only Types.ServiceNotAvaiableFault is wrapped in ServiceNotAvaiableException; any other
	 * fault comes back unchanged, and config is unused.
	 */
	public Exception convert(Exception fault, ProxyConfig<?, ?> config) {
		if (fault instanceof Types.ServiceNotAvaiableFault) return new ServiceNotAvaiableException(fault);
		else return fault;
	}
}
