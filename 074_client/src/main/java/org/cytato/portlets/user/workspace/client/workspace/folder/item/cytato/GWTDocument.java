/*
 * Collection document carrying its object id, its collection name and a map of metadata records.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato;

import java.util.Map;
import java.util.TreeMap;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * A document of a collection, with its metadata by schema.
 */
public class GWTDocument extends GWTFolderItem {

	private static final long serialVersionUID = 1L;

	/**
	 * A TreeMap, so records iterate in key order; getMetadata hands out this same map, not a copy.
	 */
	protected TreeMap<String, GWTDocumentMetadata> metadata = new TreeMap<String, GWTDocumentMetadata>();

	public Map<String, GWTDocumentMetadata> getMetadata() {
		return metadata;
	}

	public String getOid() {
		return get("oid");
	}

	public String getCollectionName() {
		return get("collectionName");
	}
}
