/* Stand-in for the geo-index management locator (maker's stubs): the in-process index that the endpoint's key names. */
package org.cytato.indexmanagement.geoindexmanagement.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.indexmanagement.geoindexmanagement.stubs.GeoIndexManagementPortType;

import stubs.geoindex.GeoIndex;
import stubs.geoindex.WSResource;

public class GeoIndexManagementServiceAddressingLocator {

	public GeoIndexManagementPortType getGeoIndexManagementPortTypePort(EndpointReferenceType epr) {
		return new GeoIndex.Management(WSResource.of(epr));
	}
}
