/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class OWLClass {
	private String classURI;

	public OWLClass() {
	}

	public OWLClass(String classURI) {
		this.classURI = classURI;
	}

	public String getClassURI() {
		return classURI;
	}

	public void setClassURI(String classURI) {
		this.classURI = classURI;
	}
}
