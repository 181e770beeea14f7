/*
 * Stand-in for the maker's document model (content-management library, not served): what a document and its inner
 * elements (parts, alternatives, metadata, annotations) hold. The in-process store (stubs.documents.DocumentStore)
 * keeps them serialized under the data folder.
 */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Locale;

public abstract class CytaToElement implements Serializable {

	private static final long serialVersionUID = 1L;

	String id, name, mimeType, collectionID, documentID, schemaName, language;
	URI schemaURI;
	byte[] bytestream;
	long length;
	Calendar lastUpdate;
	/** Set when the element changed since it was stored. */
	public boolean changed;

	public String id() {
		return id;
	}

	public String name() {
		return name;
	}

	public String mimeType() {
		return mimeType;
	}

	public String collectionID() {
		return collectionID;
	}

	public long length() {
		return length;
	}

	public byte[] bytestream() {
		return bytestream;
	}

	public Calendar lastUpdate() {
		return lastUpdate;
	}

	public String schemaName() {
		return schemaName;
	}

	public URI schemaURI() {
		return schemaURI;
	}

	public String language() {
		return language;
	}

	/** cms://collection/document for a document, cms://collection/document/element for an inner element. */
	public URI uri() throws URISyntaxException {
		if (id == null || collectionID == null)
			throw new IllegalStateException("the element is not stored");
		return new URI("cms", collectionID, "/" + (documentID == null ? id : documentID + "/" + id), null);
	}

	public void setName(String name) {
		this.name = name;
		changed = true;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
		changed = true;
	}

	public void setBytestream(byte[] bytes) {
		bytestream = bytes;
		length = bytes == null ? 0 : bytes.length;
		changed = true;
	}

	public void setBytestream(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
			setBytestream(out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the bytestream", e);
		}
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public void setSchemaURI(URI schemaURI) {
		this.schemaURI = schemaURI;
	}

	public void setLanguage(Locale language) {
		this.language = language.getLanguage();
	}

	/** Stand-in support: a projection that leaves the bytestream out. */
	public void dropBytestream() {
		bytestream = null;
	}

	/** Stand-in support: the store names the element when it keeps it. */
	public void stored(String id, String collectionID, String documentID, Calendar when) {
		this.id = id;
		this.collectionID = collectionID;
		this.documentID = documentID;
		if (changed || lastUpdate == null)
			lastUpdate = when;
		changed = false;
	}
}
