/*
 * Keeps an insertion-ordered registry of time series under creation, keyed by time series id, and
 * works the same way as the curation registry. A lookup returns the last status and removes the
 * entry once that status is terminated. Unknown ids throw a plain Exception.
 */
package org.cytato.portlets.user.timeseries.server.curation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesCreationStatus;

public class TimeSeriesManager {
	protected Logger logger = Logger.getLogger("TimeSeriesManager");

	// db - tsId
	protected Map<String, TimeSeriesUnderCreation> tssUnderCreation = new LinkedHashMap<String, TimeSeriesUnderCreation>();
	
	public TimeSeriesManager() {
		
	}
	
	public TimeSeriesCreationStatus getTimeSeriesCreationStatus(String tsId) throws Exception {
		if (!tssUnderCreation.containsKey(tsId)) 
			throw new Exception("TimeSeries not found with id " + tsId);
		
		TimeSeriesUnderCreation curationUnderCreation = tssUnderCreation.get(tsId);
		TimeSeriesCreationStatus state = curationUnderCreation.lastState;
		// After this removal, a later query for the same id throws.
		if (state.isTerminated()) { // detroy
			tssUnderCreation.remove(tsId);
		}
		return state;
	}
	
	/**
	 * The curationId parameter is used as the time series id key; an existing entry under that key
	 * is replaced.
	 */
	public void addTimeSeriesCreation(String curationId, TimeSeriesUnderCreation tsUnderCreation) throws Exception {		
		tssUnderCreation.put(curationId, tsUnderCreation);
	}
}
