/* Stand-in for the maker's Software Repository locator: the port type runs in-process. */
package org.cytato.vremanagement.softwarerepository.stubs.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.vremanagement.softwarerepository.stubs.SoftwareRepositoryPortType;

public class SoftwareRepositoryServiceAddressingLocator {

	public SoftwareRepositoryPortType getSoftwareRepositoryPortTypePort(EndpointReferenceType epr) throws Exception {
		return new SoftwareRepositoryPortType();
	}
}
