/* Stand-in for the geo-index updater's process request (maker's stubs): the result set to read into the index. */
package org.cytato.indexmanagement.geoindexupdater.stubs;

public class Process {

	private final Boolean destroyAfterUpdate;
	private final String resultSetLocator;

	public Process(Boolean destroyAfterUpdate, String resultSetLocator) {
		this.destroyAfterUpdate = destroyAfterUpdate;
		this.resultSetLocator = resultSetLocator;
	}

	public Boolean getDestroyAfterUpdate() {
		return destroyAfterUpdate;
	}

	public String getResultSetLocator() {
		return resultSetLocator;
	}
}
