package org.cytato.portlets.user.contentviewerportlet.server.utils;

import org.cytato.common.searchservice.searchlibrary.rsclient.elements.RSBLOBElement;
import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;

/** A BLOB of a result set as the content viewer reads it: the object's id, its content type and content. */
public class ResultSetDataElement extends RSBLOBElement {

	public String getOID() {
		return getID();
	}

	public ContentType getContentType() {
		ContentType type = new ContentType();
		type.setMimetype(mimeType);
		return type;
	}
}
