package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface HeaderMenuItemSelectEventHandler.
 *
 */
public interface HeaderMenuItemSelectEventHandler extends EventHandler {
		
	/**
	 * On header menu selected.
	 *
	 * @param headerMenuItemSelectEvent the header menu item select event
	 */
	void onHeaderMenuSelected(HeaderMenuItemSelectEvent headerMenuItemSelectEvent);
}
