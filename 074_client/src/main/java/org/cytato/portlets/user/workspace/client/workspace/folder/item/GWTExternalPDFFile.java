/*
 * PDF file whose details come from the field map, meeting GWTPDF; length and MIME type come from
 * GWTFolderItem.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * A PDF file.
 */
public class GWTExternalPDFFile extends GWTFolderItem implements GWTPDF {

	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return get("title");
	}

	public String getAuthor() {
		return get("author");
	}

	public String getProducer() {
		return get("producer");
	}

	public int getNumberOfPages() {
		// A missing page count reads as 0, and a fractional one is truncated.
		return (int) number("numberOfPages");
	}

	public String getVersion() {
		return get("version");
	}
}
