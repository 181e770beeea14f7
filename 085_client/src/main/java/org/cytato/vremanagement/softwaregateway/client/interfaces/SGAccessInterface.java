/*
 * Client-side contract for the access operations, matching SGAccessServiceJAXWSStubs method for
 * method but declaring ServiceNotAvaiableException on each, the type AbstractPlugin.convert
 * produces from Types.ServiceNotAvaiableFault.
 */
package org.cytato.vremanagement.softwaregateway.client.interfaces;

import static org.cytato.vremanagement.softwaregateway.client.fws.Types.*;

import org.cytato.vremanagement.softwaregateway.client.exceptions.ServiceNotAvaiableException;

public interface SGAccessInterface {
	
	public String getLocation(PackageCoordinates PackageCoordinates) throws ServiceNotAvaiableException;
	
	public String getSALocation(SACoordinates SACoordinates) throws ServiceNotAvaiableException;
	
	public String getDependencies(DependenciesCoordinates DependenciesCoordinates) throws ServiceNotAvaiableException;
	
	public getPackagesResponse getPackages(ServiceCoordinates serviceCoordinates) throws ServiceNotAvaiableException;
	
	public getPluginResponse getPlugins(PluginCoordinates pluginCoordinates) throws ServiceNotAvaiableException;

}
