/* Stand-in for the species manager's data provider of a data set. */
package org.cytato.application.speciesmanager.stubs.model;

public class DataProvider {

	protected String id, name;

	public DataProvider(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
