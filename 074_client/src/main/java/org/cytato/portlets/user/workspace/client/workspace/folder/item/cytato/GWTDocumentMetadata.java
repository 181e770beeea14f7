package org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato;

import java.io.Serializable;

/**
 * One metadata record of a document: its schema name and the views of it, as URLs under the module base.
 */
public class GWTDocumentMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name, htmlUrl, xmlUrl, xmlRawUrl;

	protected GWTDocumentMetadata() {
	}

	public GWTDocumentMetadata(String name, String htmlUrl, String xmlUrl, String xmlRawUrl) {
		this.name = name;
		this.htmlUrl = htmlUrl;
		this.xmlUrl = xmlUrl;
		this.xmlRawUrl = xmlRawUrl;
	}

	public String getName() {
		return name;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getXmlUrl() {
		return xmlUrl;
	}

	public String getXmlRawUrl() {
		return xmlRawUrl;
	}
}
