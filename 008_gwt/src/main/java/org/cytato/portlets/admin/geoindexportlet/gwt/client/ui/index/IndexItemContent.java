package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemContent;

/**
 * Pairs an index with the collection it belongs to. getID returns the index ID, not the collection
 * ID.
 */
public class IndexItemContent implements ItemContent {
	private String collectionID;
	private String indexID;

	/**
	 * Constructor
	 * @param collectionID
	 * @param indexID
	 */
	public IndexItemContent(String collectionID, String indexID) {
		this.indexID = indexID;
		this.collectionID = collectionID;
	}

	/**
	 * Retrieve the ID
	 * @return the ID
	 */
	@Override
	public String getID() {
		return this.indexID;
	}

	/**
	 * Get the collection ID 
	 * @return the collection ID
	 */
	public String getCollectionID() {
		return this.collectionID;
	}

}
