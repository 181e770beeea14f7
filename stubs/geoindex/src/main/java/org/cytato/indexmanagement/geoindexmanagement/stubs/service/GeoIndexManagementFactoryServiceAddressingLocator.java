/* Stand-in for the geo-index management factory locator (maker's stubs): the in-process factory at the endpoint. */
package org.cytato.indexmanagement.geoindexmanagement.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.indexmanagement.geoindexmanagement.stubs.GeoIndexManagementFactoryPortType;

import stubs.geoindex.GeoIndex;

public class GeoIndexManagementFactoryServiceAddressingLocator {

	public GeoIndexManagementFactoryPortType getGeoIndexManagementFactoryPortTypePort(EndpointReferenceType epr) {
		return new GeoIndex.ManagementFactory(String.valueOf(epr.getAddress()));
	}
}
