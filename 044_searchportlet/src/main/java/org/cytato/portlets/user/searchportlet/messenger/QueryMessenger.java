/*
 * Carries one search request from the browser: HomeController.queryElastic fills it from the JSON
 * request body with Jackson, rejects it when valuesToSearch is empty, and builds an index query
 * from its terms, facets, collection ids and paging.
 */
package org.cytato.portlets.user.searchportlet.messenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryMessenger implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Paired by index with valuesSource: entry i becomes a plain search term only when
	 * valuesSource entry i is not a facet, so valuesSource needs at least as many entries.
	 */
	List<String> valuesToSearch = new ArrayList<String>();
	List<FacetMessenger> valuesSource = new ArrayList<FacetMessenger>();

	/**
	 * When empty, every collection the index client lists for the scope is searched.
	 */
	List<String> collectionIds = new ArrayList<String>();
	/**
	 * Becomes the query's paging position, and numberOfResults its page size; both stay 0 unless
	 * set.
	 */
	Integer lowerBound = 0;
	Integer numberOfResults = 0;
	List<HelperMessenger> list = new ArrayList<HelperMessenger>();
	
	
	public List<FacetMessenger> getValuesSource() {
		return valuesSource;
	}

	public void setValuesSource(List<FacetMessenger> valuesSource) {
		this.valuesSource = valuesSource;
	}

	public List<String> getValuesToSearch() {
		return valuesToSearch;
	}

	public void setValuesToSearch(List<String> valuesToSearch) {
		this.valuesToSearch = valuesToSearch;
	}

	public List<String> getCollectionIds() {
		return collectionIds;
	}

	public void setCollectionIds(List<String> collectionIds) {
		this.collectionIds = collectionIds;
	}

	public Integer getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(Integer lowerBound) {
		this.lowerBound = lowerBound;
	}

	public Integer getNumberOfResults() {
		return numberOfResults;
	}

	public void setNumberOfResults(Integer numberOfResults) {
		this.numberOfResults = numberOfResults;
	}

	public List<HelperMessenger> getList() {
		return list;
	}

	public void setList(List<HelperMessenger> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "QueryMessenger [valuesToSearch=" + valuesToSearch
				+ ", valuesSource=" + valuesSource + ", collectionIds="
				+ collectionIds + ", lowerBound=" + lowerBound
				+ ", numberOfResults=" + numberOfResults + ", list=" + list
				+ "]";
	}
}
