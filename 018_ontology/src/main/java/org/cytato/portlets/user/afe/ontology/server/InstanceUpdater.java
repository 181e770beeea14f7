/*
 * Performs ontology writes by handing its OntologyManagerPortType to OMSUtils: creating
 * individuals, deleting one individual, passing an object's class and label, and setting property
 * values. setManager must be called before any operation, since each method passes the manager on
 * as it is.
 */
package org.cytato.portlets.user.afe.ontology.server;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLIndividual;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerPortType;
import org.cytato.portlets.user.afe.ontology.utils.OMSUtils;

public class InstanceUpdater {
	
	private static CYTATOLog log = new CYTATOLog(InstanceUpdater.class);
	
	private OntologyManagerPortType manager;
	
	/**
	 * Failures are logged and rethrown as a plain Exception whose message prefixes the original
	 * one; the original is not attached as its cause.
	 */
	public String addNewInstance(String clsName, String individualURI) throws Exception {
		try {
			return OMSUtils.createIndividuals(manager, clsName, individualURI);
		} catch (Exception e) {
			log.error("Could not add new instances to the ontology",e);
			throw new Exception("Could not add new instances to the ontology, "+e.getMessage());
		}
		
	}
	
	
	/**
	 * Unlike add and delete, exceptions here and in setPropertyValues pass up unlogged and
	 * unwrapped.
	 */
	public void addTypeOfInformationObject(String objectID, String collectionID, String classURI, String label) throws Exception {
		
		OMSUtils.addTypeOfInformationObject(manager, objectID, collectionID, classURI, label);
		
	}
	
	
	public void deleteInstance(String individualURI) throws Exception {
		try {	
			OWLIndividual individualToDelete = new OWLIndividual();
			individualToDelete.setIndividualURI(individualURI);
			// The single URI goes into a one-element array for the batch delete call.
			OWLIndividual[] instancesToDelete ={individualToDelete};
			OMSUtils.deleteIndividualsFromOntology(manager, instancesToDelete);
		} catch (Exception e) {
			log.error("Could not delete instance from the ontology",e);
			throw new Exception("Could not delete instance from the ontology, "+e.getMessage());
		}		
	}
	
	
	public void setPropertyValues(String individualURI, String propertyURI, String[] values) throws Exception {
		OMSUtils.setPropertyValues(manager, individualURI, propertyURI, values);		
	}

	public OntologyManagerPortType getManager() {
		return manager;
	}

	public void setManager(OntologyManagerPortType manager) {
		this.manager = manager;
	}
}
