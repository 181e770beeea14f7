/*
 * Minimal view of an item, exposing only its identifying ID string.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

public interface ItemContent {
	String getID();
}
