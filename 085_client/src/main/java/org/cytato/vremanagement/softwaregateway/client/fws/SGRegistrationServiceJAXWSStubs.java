/*
 * Declares the JAX-WS endpoint interface for the gateway's RegistrationPortType: register sends a
 * string and unregister sends location coordinates.
 */
package org.cytato.vremanagement.softwaregateway.client.fws;

import static org.cytato.vremanagement.softwaregateway.client.fws.Types.*;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.jws.soap.SOAPBinding.ParameterStyle;

import org.cytato.common.clients.stubs.jaxws.JAXWSUtils;

@WebService(name = "RegistrationPortType", targetNamespace = "http://cytato-system.org/namespaces/vremanagement/softwaregateway")
public interface SGRegistrationServiceJAXWSStubs {
	
	/**
	 * As with unregister, bare style sends the registration string itself as the message body.
	 */
	@SOAPBinding(parameterStyle = ParameterStyle.BARE)
	public String register(String registrationInfo);
	
	@SOAPBinding(parameterStyle = ParameterStyle.BARE)
	public JAXWSUtils.Empty unregister(LocationCoordinates locationCoordinates);
}
