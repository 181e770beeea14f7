/*
 * Two stub descriptors, one for access and one for registration. Each pairs a JAX-WS stub
 * interface with its port type name under the gateway namespace, for StubFactory to build stubs
 * from.
 */
package org.cytato.vremanagement.softwaregateway.client;

import org.cytato.common.clients.stubs.jaxws.StubFactory;
import org.cytato.vremanagement.softwaregateway.client.fws.SGAccessServiceJAXWSStubs;
import org.cytato.vremanagement.softwaregateway.client.fws.SGRegistrationServiceJAXWSStubs;

/**
 * The descriptions of the Software Gateway's port types, from which their stubs are made.
 */
public class Constants {

	/**
	 * Shared by both descriptors below.
	 */
	public static final String NAMESPACE = "http://cytato-system.org/namespaces/vremanagement/softwaregateway";

	public static final StubFactory.Descriptor<SGAccessServiceJAXWSStubs> sg_access = new StubFactory.Descriptor<SGAccessServiceJAXWSStubs>(
			SGAccessServiceJAXWSStubs.class, "AccessPortType", NAMESPACE);

	public static final StubFactory.Descriptor<SGRegistrationServiceJAXWSStubs> sg_registration = new StubFactory.Descriptor<SGRegistrationServiceJAXWSStubs>(
			SGRegistrationServiceJAXWSStubs.class, "RegistrationPortType", NAMESPACE);
}
