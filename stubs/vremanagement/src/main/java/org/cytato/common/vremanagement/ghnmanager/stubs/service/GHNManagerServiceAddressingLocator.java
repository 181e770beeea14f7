/* Stand-in for the maker's GHN Manager locator: the endpoint local://ghnmanager/GHN-ID names the manager of that node. */
package org.cytato.common.vremanagement.ghnmanager.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.vremanagement.ghnmanager.stubs.GHNManagerPortType;

public class GHNManagerServiceAddressingLocator {

	private static final String PREFIX = "local://ghnmanager/";

	public GHNManagerPortType getGHNManagerPortTypePort(EndpointReferenceType epr) throws Exception {
		String address = epr == null ? null : String.valueOf(epr.getAddress());
		if (address == null || !address.startsWith(PREFIX))
			throw new IllegalArgumentException("not a GHN Manager endpoint: " + address);
		return new GHNManagerPortType(address.substring(PREFIX.length()));
	}
}
