package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface DoubleClickElementSelectedEventHandler.
 *
 */
public interface DoubleClickElementSelectedEventHandler extends EventHandler {

	/**
	 * On double click element grid.
	 *
	 * @param gridElementSelectedEvent the grid element selected event
	 */
	void onDoubleClickElementGrid(DoubleClickElementSelectedEvent gridElementSelectedEvent);

}
