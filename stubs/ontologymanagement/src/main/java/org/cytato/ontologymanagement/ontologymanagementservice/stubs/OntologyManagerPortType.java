/* Stand-in for the manager port type (one ontology) of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.oasis.wsrf.lifetime.Destroy;

public interface OntologyManagerPortType extends Remote {

	void destroy(Destroy request) throws RemoteException;

	ExportTaxonomyResponse exportTaxonomy(ExportTaxonomy request) throws RemoteException;

	GetSubTaxonomyResponse getSubTaxonomy(GetSubTaxonomy request) throws RemoteException;

	ArrayOfOWLIndividuals getIndividuals(GetIndividuals request) throws RemoteException;

	CreateIndividualResponse createIndividual(CreateIndividual request) throws RemoteException;

	void deleteIndividuals(ArrayOfOWLIndividuals request) throws RemoteException;

	ArrayOfOWLPropertyValues getDeclaredPropertyValues(ArrayOfOWLIndividuals request) throws RemoteException;

	void setPropertyValues(ArrayOfOWLPropertyValues request) throws RemoteException;

	void addOntologyClassesToCytaToIndividual(AddOntologyClassesToCytaToIndividual request) throws RemoteException;

	void removeOntologyClassFromIndividual(RemoveOntologyClassFromIndividual request) throws RemoteException;

	void addEquivalencePropertyToIndividual(AddEquivalencePropertyToIndividual request) throws RemoteException;

	GetIndividualDescriptionResponse getIndividualDescription(OWLIndividual individual) throws RemoteException;
}
