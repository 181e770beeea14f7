/*
 * Each method passes delegate.make a lambda that calls the matching stub operation with the
 * caller's coordinates, then returns the stub's result. Every exception from that call is mapped
 * by unavailable, which SGRegistrationLibrary shares. Callers therefore see only
 * ServiceNotAvaiableException.
 */
package org.cytato.vremanagement.softwaregateway.client;

import static org.cytato.vremanagement.softwaregateway.client.fws.Types.*;

import org.cytato.common.clients.delegates.ProxyDelegate;
import org.cytato.vremanagement.softwaregateway.client.exceptions.ServiceNotAvaiableException;
import org.cytato.vremanagement.softwaregateway.client.fws.SGAccessServiceJAXWSStubs;
import org.cytato.vremanagement.softwaregateway.client.interfaces.SGAccessInterface;

/**
 * The access proxy of the Software Gateway: hands each call to the stub.
 */
public class SGAccessLibrary implements SGAccessInterface {

	/**
	 * Shared by every call; it supplies the stub each lambda runs on.
	 */
	private final ProxyDelegate<SGAccessServiceJAXWSStubs> delegate;

	public SGAccessLibrary(ProxyDelegate<SGAccessServiceJAXWSStubs> delegate) {
		this.delegate = delegate;
	}

	/**
	 * An exception that is already the right type is returned unchanged so it is not wrapped
	 * twice. Anything else is wrapped, and its message is copied through the exception's
	 * constructor.
	 */
	static ServiceNotAvaiableException unavailable(Exception e) {
		return e instanceof ServiceNotAvaiableException ? (ServiceNotAvaiableException) e : new ServiceNotAvaiableException(e);
	}

	/**
	 * Coordinates go to the stub as given, with no check here.
	 */
	public String getLocation(PackageCoordinates coordinates) throws ServiceNotAvaiableException {
		try {
			return delegate.make(stub -> stub.getLocation(coordinates));
		} catch (Exception e) {
			throw unavailable(e);
		}
	}

	public String getSALocation(SACoordinates coordinates) throws ServiceNotAvaiableException {
		try {
			return delegate.make(stub -> stub.getSALocation(coordinates));
		} catch (Exception e) {
			throw unavailable(e);
		}
	}

	public String getDependencies(DependenciesCoordinates coordinates) throws ServiceNotAvaiableException {
		try {
			return delegate.make(stub -> stub.getDependencies(coordinates));
		} catch (Exception e) {
			throw unavailable(e);
		}
	}

	/**
	 * Returns the stub's response object itself, not just a string.
	 */
	public getPackagesResponse getPackages(ServiceCoordinates coordinates) throws ServiceNotAvaiableException {
		try {
			return delegate.make(stub -> stub.getPackages(coordinates));
		} catch (Exception e) {
			throw unavailable(e);
		}
	}

	public getPluginResponse getPlugins(PluginCoordinates coordinates) throws ServiceNotAvaiableException {
		try {
			return delegate.make(stub -> stub.getPlugins(coordinates));
		} catch (Exception e) {
			throw unavailable(e);
		}
	}
}
