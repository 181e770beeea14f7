/* Stand-in for the geo-index updater port type (maker's stubs). */
package org.cytato.indexmanagement.geoindexupdater.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GeoIndexUpdaterPortType extends Remote {

	void process(Process request) throws RemoteException;
}
