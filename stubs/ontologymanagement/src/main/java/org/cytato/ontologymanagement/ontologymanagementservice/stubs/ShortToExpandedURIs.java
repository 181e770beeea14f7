/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class ShortToExpandedURIs {
	private String shortForm;
	private String expandedForm;

	public ShortToExpandedURIs() {
	}

	public ShortToExpandedURIs(String shortForm, String expandedForm) {
		this.shortForm = shortForm;
		this.expandedForm = expandedForm;
	}

	public String getShortForm() {
		return shortForm;
	}

	public void setShortForm(String shortForm) {
		this.shortForm = shortForm;
	}

	public String getExpandedForm() {
		return expandedForm;
	}

	public void setExpandedForm(String expandedForm) {
		this.expandedForm = expandedForm;
	}
}
