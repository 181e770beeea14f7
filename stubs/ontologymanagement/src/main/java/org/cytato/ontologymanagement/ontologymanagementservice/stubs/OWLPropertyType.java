/* Stand-in for an enumeration type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class OWLPropertyType {

	public static final OWLPropertyType datatypeProperty = new OWLPropertyType("datatypeProperty");
	public static final OWLPropertyType objectProperty = new OWLPropertyType("objectProperty");

	private final String value;

	private OWLPropertyType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
