package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.net.URI;

/**
 * MetadataFormat metadata collection format including schema name, schema
 * language and schema URI
 * 
 * 
 */
public class MetadataFormat {

	private String schemaName;
	private String language;
	private URI schemaURI;

	/**
	 * Values are stored as given without checks, so any of them may be null. There are no setters.
	 */
	public MetadataFormat(String schemaName, String language, URI schemaURI) {
		this.schemaName = schemaName;
		this.language = language;
		this.schemaURI = schemaURI;
	}
	
	public String getSchemaName() {
		return schemaName;
	}

	public String getLanguage() {
		return language;
	}
	
	public URI getSchemaURI() {
		return schemaURI;
	}

}
