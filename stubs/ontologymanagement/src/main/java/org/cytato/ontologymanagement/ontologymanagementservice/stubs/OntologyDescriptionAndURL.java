/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class OntologyDescriptionAndURL {
	private OntologyDescription ontologyDescription;
	private String ontologyURL;

	public OntologyDescriptionAndURL() {
	}

	public OntologyDescriptionAndURL(OntologyDescription ontologyDescription, String ontologyURL) {
		this.ontologyDescription = ontologyDescription;
		this.ontologyURL = ontologyURL;
	}

	public OntologyDescription getOntologyDescription() {
		return ontologyDescription;
	}

	public void setOntologyDescription(OntologyDescription ontologyDescription) {
		this.ontologyDescription = ontologyDescription;
	}

	public String getOntologyURL() {
		return ontologyURL;
	}

	public void setOntologyURL(String ontologyURL) {
		this.ontologyURL = ontologyURL;
	}
}
