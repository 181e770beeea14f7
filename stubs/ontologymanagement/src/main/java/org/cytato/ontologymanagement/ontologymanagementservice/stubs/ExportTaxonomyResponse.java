/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class ExportTaxonomyResponse {
	private ShortToExpandedURIs[] pairs;
	private String taxonomyTree;

	public ExportTaxonomyResponse() {
	}

	public ExportTaxonomyResponse(ShortToExpandedURIs[] pairs, String taxonomyTree) {
		this.pairs = pairs;
		this.taxonomyTree = taxonomyTree;
	}

	public ShortToExpandedURIs[] getShortToExpandedFormURIs() {
		return pairs;
	}

	public void setShortToExpandedFormURIs(ShortToExpandedURIs[] pairs) {
		this.pairs = pairs;
	}

	public String getTaxonomyTree() {
		return taxonomyTree;
	}

	public void setTaxonomyTree(String taxonomyTree) {
		this.taxonomyTree = taxonomyTree;
	}
}
