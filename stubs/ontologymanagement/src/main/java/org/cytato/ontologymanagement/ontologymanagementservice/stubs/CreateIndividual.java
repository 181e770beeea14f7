/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class CreateIndividual {
	private String classURI;
	private String individualName;

	public CreateIndividual() {
	}

	public CreateIndividual(String classURI, String individualName) {
		this.classURI = classURI;
		this.individualName = individualName;
	}

	public String getClassURI() {
		return classURI;
	}

	public void setClassURI(String classURI) {
		this.classURI = classURI;
	}

	public String getIndividualName() {
		return individualName;
	}

	public void setIndividualName(String individualName) {
		this.individualName = individualName;
	}
}
