package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

/**
 * Used as the firing source by both time series and curation update events. The returned
 * registration removes the handler.
 */
public interface HasTimeSeriesUpdateHandlers extends HasHandlers {
	/**
	 * Adds a time series update handler.
	 * 
	 * @param handler the handler to add
	 * @return a handler registration instance
	 */
	HandlerRegistration addTimeSeriesUpdateHandler(TimeSeriesUpdateHandler handler);
}
