package org.cytato.portlets.session.client;

import java.io.Serializable;

/**
 * One record of a result list (a document of a collection) as it is handed between the portlets: the object, its
 * title, the metadata schema and collection it was read from, the scope, the collection and its display text.
 */
public class ResultRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	String objectId, title, schema, scope, metadataCollectionId, collectionId, htmlText, thumbnailURL, rank;

	public ResultRecord() {
	}

	public ResultRecord(String objectId, String title, String schema, String scope, String metadataCollectionId,
			String collectionId, String htmlText, String thumbnailURL, String rank) {
		this.objectId = objectId;
		this.title = title;
		this.schema = schema;
		this.scope = scope;
		this.metadataCollectionId = metadataCollectionId;
		this.collectionId = collectionId;
		this.htmlText = htmlText;
		this.thumbnailURL = thumbnailURL;
		this.rank = rank;
	}
}
