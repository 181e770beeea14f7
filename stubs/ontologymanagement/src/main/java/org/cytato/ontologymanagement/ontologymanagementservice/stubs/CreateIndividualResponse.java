/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class CreateIndividualResponse {
	private String individualURI;

	public CreateIndividualResponse() {
	}

	public CreateIndividualResponse(String individualURI) {
		this.individualURI = individualURI;
	}

	public String getIndividualURI() {
		return individualURI;
	}

	public void setIndividualURI(String individualURI) {
		this.individualURI = individualURI;
	}
}
