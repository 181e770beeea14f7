/* Stand-in for the maker's IS query parameter: fills the placeholder <NAME/> of a named query. */
package org.cytato.common.core.informationsystem.client;

public class QueryParameter {

	public final String name;
	public final String value;

	public QueryParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
