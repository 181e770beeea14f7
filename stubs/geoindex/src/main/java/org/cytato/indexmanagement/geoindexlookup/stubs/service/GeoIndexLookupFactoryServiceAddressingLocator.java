/* Stand-in for the geo-index lookup factory locator (maker's stubs): the in-process factory. */
package org.cytato.indexmanagement.geoindexlookup.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.indexmanagement.geoindexlookup.stubs.GeoIndexLookupFactoryPortType;

import stubs.geoindex.GeoIndex;

public class GeoIndexLookupFactoryServiceAddressingLocator {

	public GeoIndexLookupFactoryPortType getGeoIndexLookupFactoryPortTypePort(EndpointReferenceType epr) {
		return new GeoIndex.LookupFactory(String.valueOf(epr.getAddress()));
	}
}
