/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class OWLIndividual {
	private String individualURI;
	private String label;

	public OWLIndividual() {
	}

	public OWLIndividual(String individualURI, String label) {
		this.individualURI = individualURI;
		this.label = label;
	}

	public String getIndividualURI() {
		return individualURI;
	}

	public void setIndividualURI(String individualURI) {
		this.individualURI = individualURI;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
