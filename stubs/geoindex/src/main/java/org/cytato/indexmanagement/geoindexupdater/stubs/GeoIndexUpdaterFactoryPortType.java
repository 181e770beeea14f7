/* Stand-in for the geo-index updater factory port type (maker's stubs). */
package org.cytato.indexmanagement.geoindexupdater.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GeoIndexUpdaterFactoryPortType extends Remote {

	CreateResourceResponse createResource(CreateResource request) throws RemoteException;
}
