/*
 * Client-side contract for registration, matching SGRegistrationServiceJAXWSStubs but declaring
 * ServiceNotAvaiableException on each call, which AbstractPlugin.convert builds from the service
 * fault.
 */
package org.cytato.vremanagement.softwaregateway.client.interfaces;

import static org.cytato.vremanagement.softwaregateway.client.fws.Types.*;

import org.cytato.common.clients.stubs.jaxws.JAXWSUtils;
import org.cytato.vremanagement.softwaregateway.client.exceptions.ServiceNotAvaiableException;

public interface SGRegistrationInterface {
	
	public String register(String registrationInfo) throws ServiceNotAvaiableException;
	
	public JAXWSUtils.Empty unregister(LocationCoordinates locationCoordinates) throws ServiceNotAvaiableException;

}
