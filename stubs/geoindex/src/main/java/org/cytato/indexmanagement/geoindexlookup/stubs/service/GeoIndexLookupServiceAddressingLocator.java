/* Stand-in for the geo-index lookup locator (maker's stubs): the in-process lookup that the endpoint's key names. */
package org.cytato.indexmanagement.geoindexlookup.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.indexmanagement.geoindexlookup.stubs.GeoIndexLookupPortType;

import stubs.geoindex.GeoIndex;
import stubs.geoindex.WSResource;

public class GeoIndexLookupServiceAddressingLocator {

	public GeoIndexLookupPortType getGeoIndexLookupPortTypePort(EndpointReferenceType epr) {
		return new GeoIndex.Lookup(WSResource.of(epr));
	}
}
