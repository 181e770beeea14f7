/* Stand-in for the geo-index updater locator (maker's stubs): the in-process updater of the index the endpoint names. */
package org.cytato.indexmanagement.geoindexupdater.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.indexmanagement.geoindexupdater.stubs.GeoIndexUpdaterPortType;

import stubs.geoindex.GeoIndex;

public class GeoIndexUpdaterServiceAddressingLocator {

	public GeoIndexUpdaterPortType getGeoIndexUpdaterPortTypePort(EndpointReferenceType epr) {
		return new GeoIndex.Updater(epr.getProperties().get_any()[0].getValue());
	}
}
