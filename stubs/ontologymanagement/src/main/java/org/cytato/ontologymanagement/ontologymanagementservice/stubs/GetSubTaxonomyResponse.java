/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class GetSubTaxonomyResponse {
	private String subTaxonomyTree;

	public GetSubTaxonomyResponse() {
	}

	public GetSubTaxonomyResponse(String subTaxonomyTree) {
		this.subTaxonomyTree = subTaxonomyTree;
	}

	public String getSubTaxonomyTree() {
		return subTaxonomyTree;
	}

	public void setSubTaxonomyTree(String subTaxonomyTree) {
		this.subTaxonomyTree = subTaxonomyTree;
	}
}
