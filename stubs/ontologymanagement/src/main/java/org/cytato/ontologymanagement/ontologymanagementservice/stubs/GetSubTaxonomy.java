/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class GetSubTaxonomy {
	private String parentClassURI;

	public GetSubTaxonomy() {
	}

	public GetSubTaxonomy(String parentClassURI) {
		this.parentClassURI = parentClassURI;
	}

	public String getParentClassURI() {
		return parentClassURI;
	}

	public void setParentClassURI(String parentClassURI) {
		this.parentClassURI = parentClassURI;
	}
}
