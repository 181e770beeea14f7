/*
 * Pairs a time series id with its last creation status and its listener. The fields are protected,
 * so TimeSeriesManager in the same package reads lastState directly.
 */
package org.cytato.portlets.user.timeseries.server.curation;

import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesCreationStatus;

public class TimeSeriesUnderCreation {
	
	
	protected String id; 
	protected TimeSeriesCreationStatus lastState;
	protected TimeSeriesCreationListener curationListener;
	
	public TimeSeriesUnderCreation(String id, TimeSeriesCreationStatus lastState, TimeSeriesCreationListener curationListener) {
		this.id = id;
		this.lastState = lastState;
		this.curationListener = curationListener;
	}
	
	public String getId() {
		return id;
	}

	public TimeSeriesCreationStatus getLastState() {
		return lastState;
	}

	public TimeSeriesCreationListener getCurationListener() {
		return curationListener;
	}

	
}
