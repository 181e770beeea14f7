package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemContent;

/**
 * A new lookup, handed to the ItemAddedListeners: its ID is the ID of the index it looks up.
 */
public class LookupItemContent implements ItemContent {
	private String indexID;
	private int connectionID;

	public LookupItemContent(String indexID, int connectionID) {
		this.indexID = indexID;
		this.connectionID = connectionID;
	}

	public String getID() {
		return this.indexID;
	}

	public int getConnection() {
		return this.connectionID;
	}
}
