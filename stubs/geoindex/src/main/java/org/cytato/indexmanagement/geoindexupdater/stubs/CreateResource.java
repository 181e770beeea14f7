/* Stand-in for the geo-index updater factory's create request (maker's stubs): the index to feed. */
package org.cytato.indexmanagement.geoindexupdater.stubs;

public class CreateResource {

	private String mainIndexID;

	public String getMainIndexID() {
		return mainIndexID;
	}

	public void setMainIndexID(String mainIndexID) {
		this.mainIndexID = mainIndexID;
	}
}
