/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class AddOntologyClassesToCytaToIndividual {
	private OWLIndividual individual;
	private OWLClass[] classes;
	private String collectionID;
	private String objectID;
	private boolean createIndividualIfNotExist;

	public AddOntologyClassesToCytaToIndividual() {
	}

	public AddOntologyClassesToCytaToIndividual(OWLIndividual individual, OWLClass[] classes, String collectionID, String objectID, boolean createIndividualIfNotExist) {
		this.individual = individual;
		this.classes = classes;
		this.collectionID = collectionID;
		this.objectID = objectID;
		this.createIndividualIfNotExist = createIndividualIfNotExist;
	}

	public OWLIndividual getIndividual() {
		return individual;
	}

	public void setIndividual(OWLIndividual individual) {
		this.individual = individual;
	}

	public OWLClass[] getOWLClassesArray() {
		return classes;
	}

	public void setOWLClassesArray(OWLClass[] classes) {
		this.classes = classes;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public boolean isCreateIndividualIfNotExist() {
		return createIndividualIfNotExist;
	}

	public void setCreateIndividualIfNotExist(boolean createIndividualIfNotExist) {
		this.createIndividualIfNotExist = createIndividualIfNotExist;
	}
}
