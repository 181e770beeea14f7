/* Stand-in for the maker's query of service instances: here the id of the tree source to bind to. */
package org.cytato.common.clients.fw.queries;

public class StatefulQuery {

	private final String id;

	public StatefulQuery(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}
}
