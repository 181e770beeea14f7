/* Stand-in for the maker's iterator over a result set of BLOBs: reads each into an element of the class asked for. */
package org.cytato.common.searchservice.searchlibrary.rsreader;

import java.util.Iterator;

import org.cytato.common.searchservice.searchlibrary.rsclient.elements.RSBLOBElement;

import stubs.resultset.ResultSets;

public class RSBLOBIterator {

	private final Iterator<ResultSets.Blob> blobs;

	RSBLOBIterator(Iterator<ResultSets.Blob> blobs) {
		this.blobs = blobs;
	}

	public boolean hasNext() {
		return blobs.hasNext();
	}

	public Object next(Class<? extends RSBLOBElement> type) throws Exception {
		ResultSets.Blob b = blobs.next();
		RSBLOBElement e = type.newInstance();
		e.fill(b.id, b.mimeType, b.content);
		return e;
	}
}
