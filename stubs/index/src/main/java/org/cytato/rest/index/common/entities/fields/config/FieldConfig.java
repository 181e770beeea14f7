/* Stand-in for the maker's index entities: how a collection presents one field (alias, title, snippet). */
package org.cytato.rest.index.common.entities.fields.config;

public class FieldConfig {

	private String fieldNameAlias;
	private boolean servesAsTitle, servesAsSnippet;

	public String getFieldNameAlias() {
		return fieldNameAlias;
	}

	public boolean isServesAsTitle() {
		return servesAsTitle;
	}

	public boolean isServesAsSnippet() {
		return servesAsSnippet;
	}
}
