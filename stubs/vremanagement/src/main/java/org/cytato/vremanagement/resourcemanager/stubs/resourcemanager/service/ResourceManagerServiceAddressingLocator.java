/* Stand-in for the maker's Resource Manager locator: the port type runs in-process. */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceManagerPortType;

public class ResourceManagerServiceAddressingLocator {

	public ResourceManagerPortType getResourceManagerPortTypePort(EndpointReferenceType epr) throws Exception {
		if (epr == null)
			throw new IllegalArgumentException("no Resource Manager endpoint");
		return new ResourceManagerPortType();
	}
}
