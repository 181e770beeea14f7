/*
 * Plugin for the gateway's access port. It turns an endpoint reference into an
 * SGAccessServiceJAXWSStubs stub, and wraps a delegate over such a stub in an SGAccessLibrary. The
 * name passed to the superclass identifies this plugin.
 */
package org.cytato.vremanagement.softwaregateway.client.plugins;

import javax.xml.ws.EndpointReference;

import org.cytato.common.clients.config.ProxyConfig;
import org.cytato.common.clients.delegates.ProxyDelegate;
import org.cytato.common.clients.stubs.jaxws.StubFactory;
import org.cytato.vremanagement.softwaregateway.client.Constants;
import org.cytato.vremanagement.softwaregateway.client.SGAccessLibrary;
import org.cytato.vremanagement.softwaregateway.client.fws.SGAccessServiceJAXWSStubs;

public class AccessPlugin extends AbstractPlugin<SGAccessServiceJAXWSStubs,SGAccessLibrary> {
	
	public AccessPlugin() {
		super("cytato/vremanagement/softwaregateway/Access");
	}
	
	@Override
	public SGAccessServiceJAXWSStubs resolve(EndpointReference address, ProxyConfig<?,?> config) throws Exception {
		// Builds a stub from the Constants.sg_access descriptor and binds it to the given address;
		// config is not used.
		return StubFactory.stubFor(Constants.sg_access).at(address);
	}

	@Override
	public SGAccessLibrary newProxy(ProxyDelegate<SGAccessServiceJAXWSStubs> delegate) {
		return new SGAccessLibrary(delegate);
	}

	public String namespace() {
		// Same namespace as the targetNamespace on SGAccessServiceJAXWSStubs.
		return "http://cytato-system.org/namespaces/vremanagement/softwaregateway";
		
	}

}
