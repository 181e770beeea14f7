/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class ArrayOfOWLIndividuals {
	private OWLIndividual[] array;

	public ArrayOfOWLIndividuals() {
	}

	public ArrayOfOWLIndividuals(OWLIndividual[] array) {
		this.array = array;
	}

	public OWLIndividual[] getOWLIndividualsArray() {
		return array;
	}

	public void setOWLIndividualsArray(OWLIndividual[] array) {
		this.array = array;
	}
}
