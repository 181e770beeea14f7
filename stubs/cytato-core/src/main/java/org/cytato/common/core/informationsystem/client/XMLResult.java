/* Stand-in for the maker's IS query result: one XML result of a generic query. */
package org.cytato.common.core.informationsystem.client;

import java.util.List;

import stubs.InformationSystem;

public class XMLResult {

	private final String xml;

	public XMLResult(String xml) {
		this.xml = xml;
	}

	/** The string values that XPATH selects; element names are matched without their namespaces. */
	public List<String> evaluate(String xpath) {
		return InformationSystem.evaluate(InformationSystem.withoutNamespaces(InformationSystem.parse(xml)), xpath);
	}

	@Override
	public String toString() {
		return xml;
	}
}
