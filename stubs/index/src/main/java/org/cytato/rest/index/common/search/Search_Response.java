/* Stand-in for the maker's index search result: the number of matching documents and one page of hits. */
package org.cytato.rest.index.common.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Search_Response {

	private long total;
	private final List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<Map<String, Object>> getHits() {
		return hits;
	}
}
