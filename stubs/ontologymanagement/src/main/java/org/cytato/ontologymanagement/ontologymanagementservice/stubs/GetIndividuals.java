/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class GetIndividuals {
	private OWLClass[] classes;
	private boolean direct;

	public GetIndividuals() {
	}

	public GetIndividuals(OWLClass[] classes, boolean direct) {
		this.classes = classes;
		this.direct = direct;
	}

	public OWLClass[] getOWLClassesArray() {
		return classes;
	}

	public void setOWLClassesArray(OWLClass[] classes) {
		this.classes = classes;
	}

	public boolean isDirect() {
		return direct;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}
}
