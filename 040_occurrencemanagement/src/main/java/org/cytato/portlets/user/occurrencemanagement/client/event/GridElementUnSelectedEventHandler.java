package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface GridElementUnSelectedEventHandler.
 *
 */
public interface GridElementUnSelectedEventHandler extends EventHandler {
		
	/**
	 * On grid element unselected.
	 *
	 * @param gridElementUnSelectedEvent the grid element un selected event
	 */
	void onGridElementUnSelected(GridElementUnSelectedEvent gridElementUnSelectedEvent);
}
