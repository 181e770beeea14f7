/* Stand-in for the maker's reader of a result set of BLOBs (stubs.resultset.ResultSets). */
package org.cytato.common.searchservice.searchlibrary.rsreader;

import org.cytato.common.searchservice.searchlibrary.rsclient.elements.RSLocator;
import org.cytato.common.searchservice.searchlibrary.rsclient.elements.RSResourceLocalType;

import stubs.resultset.ResultSets;

public class RSBLOBReader {

	private final String locator;

	private RSBLOBReader(String locator) {
		this.locator = locator;
	}

	public static RSBLOBReader getRSBLOBReader(RSLocator locator) throws Exception {
		ResultSets.get(locator.getLocator());
		return new RSBLOBReader(locator.getLocator());
	}

	public RSBLOBReader makeLocal(RSResourceLocalType type) {
		return this;
	}

	public RSBLOBIterator getRSIterator() {
		return new RSBLOBIterator(ResultSets.get(locator).iterator());
	}
}
