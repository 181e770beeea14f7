/* Stand-in for an enumeration type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class EquivalencePropertyType {

	public static final EquivalencePropertyType sameAs = new EquivalencePropertyType("sameAs");
	public static final EquivalencePropertyType seeAlso = new EquivalencePropertyType("seeAlso");

	private final String value;

	private EquivalencePropertyType(String value) {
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
