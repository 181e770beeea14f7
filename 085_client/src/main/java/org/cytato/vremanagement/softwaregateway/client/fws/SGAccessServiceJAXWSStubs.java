/*
 * Declares the JAX-WS endpoint interface for the software gateway's AccessPortType. It has five
 * operations, and each takes a single coordinates object from Types and returns either a string or
 * a response type from Types.
 */
package org.cytato.vremanagement.softwaregateway.client.fws;

import static org.cytato.vremanagement.softwaregateway.client.fws.Types.*;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.jws.soap.SOAPBinding.ParameterStyle;

@WebService(name = "AccessPortType", targetNamespace = "http://cytato-system.org/namespaces/vremanagement/softwaregateway")
public interface SGAccessServiceJAXWSStubs {
	
	/**
	 * Bare style sends the argument itself as the SOAP body, not wrapped in an element named after
	 * the operation; every method here uses it.
	 */
	@SOAPBinding(parameterStyle = ParameterStyle.BARE)
	public String getLocation(PackageCoordinates packageCoordinates);
	
	@SOAPBinding(parameterStyle = ParameterStyle.BARE)
	public String getSALocation(SACoordinates saCoordinates);
	
	@SOAPBinding(parameterStyle = ParameterStyle.BARE)
	public String getDependencies(DependenciesCoordinates dependenciesCoordinates);
	
	@SOAPBinding(parameterStyle = ParameterStyle.BARE)
	public getPackagesResponse getPackages(ServiceCoordinates serviceCoordinates);
	
	@SOAPBinding(parameterStyle = ParameterStyle.BARE)
	public getPluginResponse getPlugins(PluginCoordinates pluginCoordinates);
}
