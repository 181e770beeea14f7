/*
 * Holds the chosen collections in a list that is never null.
 */
package org.cytato.portlets.vredefinition.client.model;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.vredefinition.shared.VRECollectionBean;

/** The VRE being defined: the collections chosen so far. */
public class VREDefinitionModel {

	private List<VRECollectionBean> collections = new ArrayList<VRECollectionBean>();

	public List<VRECollectionBean> getVRECollections() {
		return collections;
	}

	public void setVRECollections(List<VRECollectionBean> collections) {
		// Null becomes a new empty list. A non-null list is stored as given, so the caller's later
		// changes show here.
		this.collections = collections == null ? new ArrayList<VRECollectionBean>() : collections;
	}
}
