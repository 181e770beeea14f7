/* Stand-in for the geo-index management factory port type (maker's stubs). */
package org.cytato.indexmanagement.geoindexmanagement.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GeoIndexManagementFactoryPortType extends Remote {

	CreateResourceResponse createResource(CreateResource request) throws RemoteException;
}
