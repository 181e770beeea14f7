/*
 * A name and its language, carried over GWT RPC.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;

/**
 * A common name of a taxon in a language.
 */
public class CommonName implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name, language;

	public CommonName() {
	}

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

	@Override
	public String toString() {
		// Gives, for example, "lion (en)". This is the form that toModel joins into the common
		// names column.
		return name + " (" + language + ")";
	}
}
