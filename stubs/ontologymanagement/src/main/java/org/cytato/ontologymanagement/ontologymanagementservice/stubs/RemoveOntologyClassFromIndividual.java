/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class RemoveOntologyClassFromIndividual {
	private String classURI;
	private String individualURI;

	public RemoveOntologyClassFromIndividual() {
	}

	public RemoveOntologyClassFromIndividual(String classURI, String individualURI) {
		this.classURI = classURI;
		this.individualURI = individualURI;
	}

	public String getClassURI() {
		return classURI;
	}

	public void setClassURI(String classURI) {
		this.classURI = classURI;
	}

	public String getIndividualURI() {
		return individualURI;
	}

	public void setIndividualURI(String individualURI) {
		this.individualURI = individualURI;
	}
}
