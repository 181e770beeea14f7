/*
 * Callback interface that receives the content of an added item.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

public interface ItemAddedListener {
	void itemAdded(ItemContent item);
}
