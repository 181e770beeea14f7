/* Stand-in for the writer port type of the Tree Manager service stubs (not served): adds and updates the trees of one source. */
package org.cytato.data.tm.stubs;

import java.rmi.RemoteException;

import org.oasis.wsrf.lifetime.Destroy;

public interface TWriterPortType {

	AnyHolder add(AnyHolder tree) throws RemoteException;

	String addRS(String locator) throws RemoteException;

	void update(AnyHolder tree) throws RemoteException;

	String updateRS(String locator) throws RemoteException;

	void destroy(Destroy destroy) throws RemoteException;
}
