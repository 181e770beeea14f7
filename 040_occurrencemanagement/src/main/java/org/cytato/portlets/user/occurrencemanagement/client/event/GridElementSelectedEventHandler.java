package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface GridElementSelectedEventHandler.
 *
 */
public interface GridElementSelectedEventHandler extends EventHandler {
		
	/**
	 * On grid element selected.
	 *
	 * @param gridElementSelectedEvent the grid element selected event
	 */
	void onGridElementSelected(GridElementSelectedEvent gridElementSelectedEvent);
}
