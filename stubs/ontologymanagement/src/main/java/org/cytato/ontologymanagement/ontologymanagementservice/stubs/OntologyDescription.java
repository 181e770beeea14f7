/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class OntologyDescription {
	private String ontologyName;
	private String ontologyURI;

	public OntologyDescription() {
	}

	public OntologyDescription(String ontologyName, String ontologyURI) {
		this.ontologyName = ontologyName;
		this.ontologyURI = ontologyURI;
	}

	public String getOntologyName() {
		return ontologyName;
	}

	public void setOntologyName(String ontologyName) {
		this.ontologyName = ontologyName;
	}

	public String getOntologyURI() {
		return ontologyURI;
	}

	public void setOntologyURI(String ontologyURI) {
		this.ontologyURI = ontologyURI;
	}
}
