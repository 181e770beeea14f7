/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class ArrayOfOWLPropertyValues {
	private OWLPropertyValues[] array;

	public ArrayOfOWLPropertyValues() {
	}

	public ArrayOfOWLPropertyValues(OWLPropertyValues[] array) {
		this.array = array;
	}

	public OWLPropertyValues[] getOWLPropertyValuesArray() {
		return array;
	}

	public void setOWLPropertyValuesArray(OWLPropertyValues[] array) {
		this.array = array;
	}
}
