/* Stand-in for the maker's result-set BLOB element: the id, mime type and content of one BLOB. */
package org.cytato.common.searchservice.searchlibrary.rsclient.elements;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RSBLOBElement {

	protected String id, mimeType;
	protected byte[] content;

	/** Stand-in support: the reader fills the element it hands out. */
	public void fill(String id, String mimeType, byte[] content) {
		this.id = id;
		this.mimeType = mimeType;
		this.content = content;
	}

	public String getID() {
		return id;
	}

	public InputStream getContentOfBLOB() {
		return new ByteArrayInputStream(content);
	}
}
