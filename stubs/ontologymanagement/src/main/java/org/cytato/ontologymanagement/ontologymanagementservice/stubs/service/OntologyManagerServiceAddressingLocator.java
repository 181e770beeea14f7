/* Stand-in for the Axis locator of an ontology manager: hands back the in-process manager of the ontology. */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs.service;

import java.io.IOException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerPortType;

public class OntologyManagerServiceAddressingLocator {

	public OntologyManagerPortType getOntologyManagerPortTypePort(EndpointReferenceType epr) throws ServiceException {
		try {
			return new OntologyManager(OntologyManagementService.get(), OntologyManagementService.ontologyOf(epr));
		} catch (IOException e) {
			throw new ServiceException(e);
		}
	}
}
