package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.EventHandler;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.ts.PublishingLevel;
import org.cytato.portlets.user.codelistmanagement.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;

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
	void onAppliedOperationUpdate(GWTCodeList updatedTimeSeries, ArrayList<TimeSeriesOperation> operations);
	
	/**
	 * Method to handle publish event.
	 * 
	 * @param updatedTimeSeries the updated time series
	 * @param level the level for publishing the time series
	 */
	void onPublish(GWTCodeList updatedTimeSeries, PublishingLevel level);
	
}
