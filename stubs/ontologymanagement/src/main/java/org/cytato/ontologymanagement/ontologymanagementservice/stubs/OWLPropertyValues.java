/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class OWLPropertyValues {
	private OWLIndividual individual;
	private OWLProperty property;
	private String[] values;

	public OWLPropertyValues() {
	}

	public OWLPropertyValues(OWLIndividual individual, OWLProperty property, String[] values) {
		this.individual = individual;
		this.property = property;
		this.values = values;
	}

	public OWLIndividual getOWLIndividual() {
		return individual;
	}

	public void setOWLIndividual(OWLIndividual individual) {
		this.individual = individual;
	}

	public OWLProperty getOWLProperty() {
		return property;
	}

	public void setOWLProperty(OWLProperty property) {
		this.property = property;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
