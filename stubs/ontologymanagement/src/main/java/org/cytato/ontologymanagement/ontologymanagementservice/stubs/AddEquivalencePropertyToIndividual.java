/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class AddEquivalencePropertyToIndividual {
	private OWLIndividual subject;
	private OWLIndividual predicate;
	private EquivalencePropertyType equivalencePropertyType;
	private boolean createSubjectIfNotExist;

	public AddEquivalencePropertyToIndividual() {
	}

	public AddEquivalencePropertyToIndividual(OWLIndividual subject, OWLIndividual predicate, EquivalencePropertyType equivalencePropertyType, boolean createSubjectIfNotExist) {
		this.subject = subject;
		this.predicate = predicate;
		this.equivalencePropertyType = equivalencePropertyType;
		this.createSubjectIfNotExist = createSubjectIfNotExist;
	}

	public OWLIndividual getSubject() {
		return subject;
	}

	public void setSubject(OWLIndividual subject) {
		this.subject = subject;
	}

	public OWLIndividual getPredicate() {
		return predicate;
	}

	public void setPredicate(OWLIndividual predicate) {
		this.predicate = predicate;
	}

	public EquivalencePropertyType getEquivalencePropertyType() {
		return equivalencePropertyType;
	}

	public void setEquivalencePropertyType(EquivalencePropertyType equivalencePropertyType) {
		this.equivalencePropertyType = equivalencePropertyType;
	}

	public boolean isCreateSubjectIfNotExist() {
		return createSubjectIfNotExist;
	}

	public void setCreateSubjectIfNotExist(boolean createSubjectIfNotExist) {
		this.createSubjectIfNotExist = createSubjectIfNotExist;
	}
}
