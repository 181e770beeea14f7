/*
 * Plugin for the gateway's registration port. It turns an endpoint reference into an
 * SGRegistrationServiceJAXWSStubs stub, and wraps a delegate over such a stub in an
 * SGRegistrationLibrary. The name passed to the superclass identifies this plugin.
 */
package org.cytato.vremanagement.softwaregateway.client.plugins;

import javax.xml.ws.EndpointReference;

import org.cytato.common.clients.config.ProxyConfig;
import org.cytato.common.clients.delegates.ProxyDelegate;
import org.cytato.common.clients.stubs.jaxws.StubFactory;
import org.cytato.vremanagement.softwaregateway.client.Constants;
import org.cytato.vremanagement.softwaregateway.client.SGRegistrationLibrary;
import org.cytato.vremanagement.softwaregateway.client.fws.SGRegistrationServiceJAXWSStubs;

public class RegistrationPlugin extends AbstractPlugin<SGRegistrationServiceJAXWSStubs,SGRegistrationLibrary> {
	
	public RegistrationPlugin() {
		super("cytato/vremanagement/softwaregateway/Registration");
	}
	
	@Override
	public SGRegistrationServiceJAXWSStubs resolve(EndpointReference address, ProxyConfig<?,?> config) throws Exception {
		// Builds a stub from the Constants.sg_registration descriptor and binds it to the given
		// address; config is not used.
		return StubFactory.stubFor(Constants.sg_registration).at(address);
	}

	@Override
	public SGRegistrationLibrary newProxy(ProxyDelegate<SGRegistrationServiceJAXWSStubs> delegate) {
		return new SGRegistrationLibrary(delegate);
	}

	public String namespace() {
		// Same namespace as the targetNamespace on SGRegistrationServiceJAXWSStubs.
		return "http://cytato-system.org/namespaces/vremanagement/softwaregateway";
		
	}

}
