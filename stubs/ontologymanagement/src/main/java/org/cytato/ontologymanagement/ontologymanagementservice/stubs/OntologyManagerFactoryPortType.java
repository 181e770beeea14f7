/* Stand-in for the factory port type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.apache.axis.message.addressing.EndpointReferenceType;

public interface OntologyManagerFactoryPortType extends Remote {

	ArrayOfOntologyDescriptions getAvailableOntologies(GetAvailableOntologies request) throws RemoteException;

	void importOntologyURL(OntologyDescriptionAndURL request) throws RemoteException;

	EndpointReferenceType getOntologyManager(String ontologyURI) throws RemoteException;
}
