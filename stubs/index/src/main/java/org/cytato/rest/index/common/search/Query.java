/* Stand-in for the maker's index search request: search terms per collection, facet filters and paging. */
package org.cytato.rest.index.common.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

	final Map<String, List<String>> terms = new LinkedHashMap<String, List<String>>();
	final Map<String, String> facets = new LinkedHashMap<String, String>();
	Integer size, position;

	public void add_SearchTerm(String collectionId, String term) {
		terms.computeIfAbsent(collectionId, c -> new ArrayList<String>()).add(term);
	}

	public void add_SearchTermFacet(String fieldName, String fieldValue) {
		facets.put(fieldName, fieldValue);
	}

	public void setSize_paging(Integer size) {
		this.size = size;
	}

	public void setPosition_paging(Integer position) {
		this.position = position;
	}

	public Map<String, List<String>> getTerms() {
		return terms;
	}

	public Map<String, String> getFacets() {
		return facets;
	}

	public int getSize() {
		return size == null ? 10 : size;
	}

	public int getPosition() {
		return position == null ? 0 : position;
	}
}
