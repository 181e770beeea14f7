package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.ui.indexmanagement.lookup;

/**
 * A new lookup: the ID of its index and its connection ID.
 */
public class LookupItemContent {
	private String indexID;
	private int connectionID;

	public LookupItemContent(String indexID, int connectionID) {
		this.indexID = indexID;
		this.connectionID = connectionID;
	}

	public String getID() {
		return indexID;
	}

	public int getConnection() {
		return connectionID;
	}
}
