package org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * A metadata record kept as an item; its views are URLs under the module base.
 */
public class GWTMetadata extends GWTFolderItem {

	private static final long serialVersionUID = 1L;

	public String getCollectionName() {
		return get("collectionName");
	}

	public String getSchema() {
		return get("schema");
	}

	public String getLanguage() {
		return get("language");
	}

	public String getHtmlUrl() {
		return get("htmlUrl");
	}

	public String getXmlRawUrl() {
		return get("xmlRawUrl");
	}
}
