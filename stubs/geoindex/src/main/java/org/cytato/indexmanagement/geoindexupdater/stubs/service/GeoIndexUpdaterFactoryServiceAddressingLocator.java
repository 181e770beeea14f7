/* Stand-in for the geo-index updater factory locator (maker's stubs): the in-process factory. */
package org.cytato.indexmanagement.geoindexupdater.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.indexmanagement.geoindexupdater.stubs.GeoIndexUpdaterFactoryPortType;

import stubs.geoindex.GeoIndex;

public class GeoIndexUpdaterFactoryServiceAddressingLocator {

	public GeoIndexUpdaterFactoryPortType getGeoIndexUpdaterFactoryPortTypePort(EndpointReferenceType epr) {
		return new GeoIndex.UpdaterFactory(String.valueOf(epr.getAddress()));
	}
}
