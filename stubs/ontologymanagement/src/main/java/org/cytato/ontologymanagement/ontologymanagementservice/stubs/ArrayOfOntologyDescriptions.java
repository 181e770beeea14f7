/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class ArrayOfOntologyDescriptions {
	private OntologyDescription[] ontologyDescriptions;

	public ArrayOfOntologyDescriptions() {
	}

	public ArrayOfOntologyDescriptions(OntologyDescription[] ontologyDescriptions) {
		this.ontologyDescriptions = ontologyDescriptions;
	}

	public OntologyDescription[] getOntologyDescriptions() {
		return ontologyDescriptions;
	}

	public void setOntologyDescriptions(OntologyDescription[] ontologyDescriptions) {
		this.ontologyDescriptions = ontologyDescriptions;
	}
}
