/* Stand-in for the reader port type of the Tree Manager service stubs (not served): reads the trees of one source. */
package org.cytato.data.tm.stubs;

import java.rmi.RemoteException;

import org.oasis.wsrf.lifetime.Destroy;

public interface TReaderPortType {

	AnyHolder getByID(GetByIDParams params) throws RemoteException;

	String getByIDs(GetByIDsParams params) throws RemoteException;

	String get(GetParams params) throws RemoteException;

	AnyHolder getNode(Path path) throws RemoteException;

	String getNodes(String locator) throws RemoteException;

	void destroy(Destroy destroy) throws RemoteException;
}
