/* Stand-in for the geo-index management port type (maker's stubs): one geo index. */
package org.cytato.indexmanagement.geoindexmanagement.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.cytato.common.core.types.VOID;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;

public interface GeoIndexManagementPortType extends Remote {

	String getIndexTypeName(VOID request) throws RemoteException;

	void setIndexTypeName(String indexTypeName) throws RemoteException;

	GetResourcePropertyResponse getResourceProperty(QName name) throws RemoteException;

	GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element request) throws RemoteException;

	void destroy(Destroy request) throws RemoteException;
}
