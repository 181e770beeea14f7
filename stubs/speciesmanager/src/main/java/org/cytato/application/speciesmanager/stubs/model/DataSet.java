/* Stand-in for the species manager's data set: where a result comes from. */
package org.cytato.application.speciesmanager.stubs.model;

public class DataSet {

	protected String id, name, citation;
	protected DataProvider dataProvider;

	public DataSet(String id, String name, String citation, DataProvider dataProvider) {
		this.id = id;
		this.name = name;
		this.citation = citation;
		this.dataProvider = dataProvider;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCitation() {
		return citation;
	}

	public DataProvider getDataProvider() {
		return dataProvider;
	}
}
