/* Stand-in for the maker's content-manager reference to a collection. */
package org.cytato.contentmanagement.contentmanager.stubs;

public class CollectionReference {

	private final String collectionID;

	public CollectionReference(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getCollectionID() {
		return collectionID;
	}
}
