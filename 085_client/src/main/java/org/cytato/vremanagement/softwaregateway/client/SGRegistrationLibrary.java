/*
 * Sends each registration call to the stub through the delegate and maps any failure with
 * SGAccessLibrary.unavailable.
 */
package org.cytato.vremanagement.softwaregateway.client;

import org.cytato.common.clients.delegates.ProxyDelegate;
import org.cytato.common.clients.stubs.jaxws.JAXWSUtils;
import org.cytato.vremanagement.softwaregateway.client.exceptions.ServiceNotAvaiableException;
import org.cytato.vremanagement.softwaregateway.client.fws.SGRegistrationServiceJAXWSStubs;
import org.cytato.vremanagement.softwaregateway.client.fws.Types.LocationCoordinates;
import org.cytato.vremanagement.softwaregateway.client.interfaces.SGRegistrationInterface;

/**
 * The registration proxy of the Software Gateway: hands each call to the stub.
 */
public class SGRegistrationLibrary implements SGRegistrationInterface {

	private final ProxyDelegate<SGRegistrationServiceJAXWSStubs> delegate;

	public SGRegistrationLibrary(ProxyDelegate<SGRegistrationServiceJAXWSStubs> delegate) {
		this.delegate = delegate;
	}

	public String register(String registrationInfo) throws ServiceNotAvaiableException {
		try {
			// Returns the gateway's reply string unchanged.
			return delegate.make(stub -> stub.register(registrationInfo));
		} catch (Exception e) {
			// Reaches the package-private helper because both classes share a package.
			throw SGAccessLibrary.unavailable(e);
		}
	}

	public JAXWSUtils.Empty unregister(LocationCoordinates locationCoordinates) throws ServiceNotAvaiableException {
		try {
			// The reply carries no content.
			return delegate.make(stub -> stub.unregister(locationCoordinates));
		} catch (Exception e) {
			throw SGAccessLibrary.unavailable(e);
		}
	}
}
