/* Stand-in for the maker's result-set locator. */
package org.cytato.common.searchservice.searchlibrary.rsclient.elements;

public class RSLocator {

	private final String locator;

	public RSLocator(String locator) {
		this.locator = locator;
	}

	public String getLocator() {
		return locator;
	}
}
