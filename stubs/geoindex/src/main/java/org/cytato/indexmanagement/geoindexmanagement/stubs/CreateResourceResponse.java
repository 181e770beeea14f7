/* Stand-in for the geo-index management factory's create answer (maker's stubs): the new index's ID. */
package org.cytato.indexmanagement.geoindexmanagement.stubs;

public class CreateResourceResponse {

	private final String indexID;

	public CreateResourceResponse(String indexID) {
		this.indexID = indexID;
	}

	public String getIndexID() {
		return indexID;
	}
}
