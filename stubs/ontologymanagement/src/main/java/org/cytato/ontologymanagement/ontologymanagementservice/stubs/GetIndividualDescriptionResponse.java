/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class GetIndividualDescriptionResponse {
	private OWLIndividual individual;
	private OWLClass[] classes;
	private OWLIndividual[] sameAs;
	private OWLIndividual[] seeAlso;

	public GetIndividualDescriptionResponse() {
	}

	public GetIndividualDescriptionResponse(OWLIndividual individual, OWLClass[] classes, OWLIndividual[] sameAs, OWLIndividual[] seeAlso) {
		this.individual = individual;
		this.classes = classes;
		this.sameAs = sameAs;
		this.seeAlso = seeAlso;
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

	public OWLIndividual[] getSameAsIndividuals() {
		return sameAs;
	}

	public void setSameAsIndividuals(OWLIndividual[] sameAs) {
		this.sameAs = sameAs;
	}

	public OWLIndividual[] getSeeAlsoIndividuals() {
		return seeAlso;
	}

	public void setSeeAlsoIndividuals(OWLIndividual[] seeAlso) {
		this.seeAlso = seeAlso;
	}
}
