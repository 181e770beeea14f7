/* Stand-in for the Axis locator of the ontology-management factory: hands back the in-process service. */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs.service;

import javax.xml.rpc.ServiceException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerFactoryPortType;

public class OntologyManagerFactoryServiceAddressingLocator {

	public OntologyManagerFactoryPortType getOntologyManagerFactoryPortTypePort(EndpointReferenceType epr) throws ServiceException {
		// Any address but the in-process factory gives a ServiceException, unlike the generated
		// Axis locator, which builds a stub for whatever address it is given.
		if (!OntologyManagementService.FACTORY.equals(String.valueOf(epr.getAddress())))
			throw new ServiceException("No ontology management factory at " + epr);
		return OntologyManagementService.get();
	}
}
