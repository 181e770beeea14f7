package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces;

import org.cytato.portlets.admin.fulltextindexportlet.gwt.client.ui.indexmanagement.lookup.LookupItemContent;

/**
 * Notified by AddLookupPanel each time the server reports that a new lookup was created.
 */
public interface ItemAddedListener {
	void itemAdded(LookupItemContent item);
}
