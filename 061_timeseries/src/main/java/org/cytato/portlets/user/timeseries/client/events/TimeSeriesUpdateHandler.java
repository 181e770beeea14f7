package org.cytato.portlets.user.timeseries.client.events;

import com.google.gwt.event.shared.EventHandler;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;

/**
 * Handler for time series update events.
 *
 */
public interface TimeSeriesUpdateHandler extends EventHandler{
	
	/**
	 * Method to handle update event on applied operation.
	 * 
	 * @param updatedTimeSeries the updated time series
	 * @param operations the operations applied
	 */
	void onAppliedOperationUpdate(GWTTS updatedTimeSeries, ArrayList<TimeSeriesOperation> operations);
	
	/**
	 * Method to handle publish event.
	 * 
	 * @param updatedTimeSeries the updated time series
	 * @param level the level for publishing the time series
	 */
	void onPublish(GWTTS updatedTimeSeries, PublishingLevel level);
	
}
