/* Stand-in for the species manager's search result: the matching taxon with its data set, names and products. */
package org.cytato.application.speciesmanager.stubs.model;

import java.util.ArrayList;
import java.util.List;

public class ResultItem extends Taxon {

	protected String provider, credits;
	protected DataSet dataSet;
	protected final List<CommonName> commonNames = new ArrayList<CommonName>();
	protected final List<Product> products = new ArrayList<Product>();

	public ResultItem(String id, String scientificName, String rank, String citation, Taxon parent, String provider, String credits, DataSet dataSet) {
		super(id, scientificName, rank, citation, parent);
		this.provider = provider;
		this.credits = credits;
		this.dataSet = dataSet;
	}

	public String getProvider() {
		return provider;
	}

	public String getCredits() {
		return credits;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public List<CommonName> getCommonNames() {
		return commonNames;
	}

	public List<Product> getProducts() {
		return products;
	}
}
