/* Stand-in for the geo-index lookup port type (maker's stubs): queries one index by polygon. */
package org.cytato.indexmanagement.geoindexlookup.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.cytato.common.core.types.VOID;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;

public interface GeoIndexLookupPortType extends Remote {

	/** The IDs of the documents inside the polygon of POINTS (x, y pairs). */
	String[] query(double[][] points) throws RemoteException;

	String getIndexTypeName(VOID request) throws RemoteException;

	void setIndexTypeName(String indexTypeName) throws RemoteException;

	GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element request) throws RemoteException;

	void destroy(Destroy request) throws RemoteException;
}
