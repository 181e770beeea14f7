/*
 * Callback interface that receives the ID string of a removed item.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

public interface ItemRemovedListener {
	void itemRemoved(String itemID);
}
