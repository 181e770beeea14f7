/* Stand-in for the maker's query group: the queries of one search, made with one query. */
package org.cytato.application.framework.search.library.model;

import java.util.ArrayList;
import java.util.List;

public class QueryGroup {

	private final List<Query> queries = new ArrayList<Query>();

	public QueryGroup() {
		queries.add(new Query());
	}

	public Query getQuery(int index) {
		return queries.get(index);
	}
}
