/* Stand-in for the geo-index lookup factory port type (maker's stubs). */
package org.cytato.indexmanagement.geoindexlookup.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GeoIndexLookupFactoryPortType extends Remote {

	CreateResourceResponse createResource(CreateResource request) throws RemoteException;
}
