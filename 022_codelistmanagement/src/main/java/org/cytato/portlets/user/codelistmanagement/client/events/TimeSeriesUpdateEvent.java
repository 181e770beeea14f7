package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.GwtEvent;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.ts.PublishingLevel;
import org.cytato.portlets.user.codelistmanagement.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;

/**
 * An event for time series update.
 *
 */
public class TimeSeriesUpdateEvent extends GwtEvent<TimeSeriesUpdateHandler> {

	/**
	 * Defines the event type
	 */
	public static Type<TimeSeriesUpdateHandler> TYPE = new Type<TimeSeriesUpdateHandler>();

	/**
	 * Defines the update target of the event
	 */
	protected enum UpdateTarget {APPLIED_OPERATION, PUBBLISHED };

	/**
	 * the update target of the event
	 */
	protected UpdateTarget target;
	
	/**
	 * the time series updated
	 */
	protected GWTCodeList updatedTimeSeries;

	/**
	 * the operations applied
	 */
	protected ArrayList<TimeSeriesOperation> operations;
	
	/**
	 * the level for publishing the time series
	 */
	protected PublishingLevel level;
	
	/**
	 * Fire event to notify operation applied.
	 * 
	 * @param source the source class
	 * @param updatedTimeSeries the updated time series
	 * @param operations the operations applied 
	 */
	public static void fireUpdateOnAppliedOperation(HasTimeSeriesUpdateHandlers source, GWTCodeList updatedTimeSeries, ArrayList<TimeSeriesOperation> operations) {

		// TYPE is a non-final static, and when it is null no event is built or fired.
		if (TYPE != null) {

			TimeSeriesUpdateEvent event = new TimeSeriesUpdateEvent(updatedTimeSeries, operations);

			source.fireEvent(event);
		}
	}

	/**
	 * Fire event to notify publishing time series.
	 * 
	 * @param source the source class
	 * @param updatedTimeSeries the updated time series
	 * @param level the level for publishing the time series 
	 */
	public static void firePubblishedTimeSeries(HasTimeSeriesUpdateHandlers source, GWTCodeList updatedTimeSeries, PublishingLevel level) {

		if (TYPE != null) {

			TimeSeriesUpdateEvent event = new TimeSeriesUpdateEvent(updatedTimeSeries, level);

			source.fireEvent(event);
		}
	}

	@Override
	protected void dispatch(TimeSeriesUpdateHandler handler) {
		
		// target comes from the constructor and picks the handler method. For each target the
		// other payload field stays null, e.g. level is null on operation events.
		switch(target)
		{
			case APPLIED_OPERATION:
				
				handler.onAppliedOperationUpdate(updatedTimeSeries, operations);
				break;
				
			case PUBBLISHED:
				
				handler.onPublish(updatedTimeSeries, level);			
		}		
	}

	@Override
	public Type<TimeSeriesUpdateHandler> getAssociatedType() {
		return TYPE;
	}

	public TimeSeriesUpdateEvent(GWTCodeList updatedTimeSeries, ArrayList<TimeSeriesOperation> operations) {
		
		this.updatedTimeSeries = updatedTimeSeries;
		// The list is stored by reference, so later changes to it are seen by handlers and by
		// getOperations.
		this.operations = operations;
		this.target = UpdateTarget.APPLIED_OPERATION;
	}

	public TimeSeriesUpdateEvent(GWTCodeList updatedTimeSeries, PublishingLevel level) {
		
		this.updatedTimeSeries = updatedTimeSeries;
		this.level = level;
		this.target = UpdateTarget.PUBBLISHED;
	}
	
	public GWTCodeList getTimeSeries()
	{
		return updatedTimeSeries;
	}
	
	/**
	 * Null for publish events.
	 */
	public ArrayList<TimeSeriesOperation> getOperations() {
		return operations;
	}
	
	/**
	 * Null for operation-applied events.
	 */
	public PublishingLevel getLevel() {
		return level;
	}
	
}
