/* Stand-in for the species manager's common name of a taxon in a language. */
package org.cytato.application.speciesmanager.stubs.model;

public class CommonName {

	protected String name, language;

	public CommonName(String name, String language) {
		this.name = name;
		this.language = language;
	}

	public String getName() {
		return name;
	}

	public String getLanguage() {
		return language;
	}
}
