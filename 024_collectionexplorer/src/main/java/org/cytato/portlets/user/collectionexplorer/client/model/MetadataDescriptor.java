package org.cytato.portlets.user.collectionexplorer.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/** A metadata element of a document: its id, format (schema name), language, raw XML and the XML formatted for reading. */
public class MetadataDescriptor implements IsSerializable {

	private String oid;
	private String format;
	private String language;
	private String content;
	private String formattedXML;

	public MetadataDescriptor() {
	}

	public MetadataDescriptor(String oid, String format, String language, String content, String formattedXML) {
		this.oid = oid;
		this.format = format;
		this.language = language;
		this.content = content;
		this.formattedXML = formattedXML;
	}

	public String getOid() {
		return oid;
	}

	public String getFormat() {
		return format;
	}

	public String getLanguage() {
		return language;
	}

	public String getContent() {
		return content;
	}

	public String getFormattedXML() {
		return formattedXML;
	}
}
