/* Stand-in for the geo-index lookup factory's create request (maker's stubs): the index to look up. */
package org.cytato.indexmanagement.geoindexlookup.stubs;

public class CreateResource {

	private String mainIndexID;

	public String getMainIndexID() {
		return mainIndexID;
	}

	public void setMainIndexID(String mainIndexID) {
		this.mainIndexID = mainIndexID;
	}
}
