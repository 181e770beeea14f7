package org.cytato.portlets.user.codelistmanagement.server.curation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;

/**
 * The Class TimeSeriesManager.
 */
public class TimeSeriesManager {
	
	/** The logger. */
	protected Logger logger = Logger.getLogger("TimeSeriesManager");

	/** The tss under creation. */
	protected Map<String, TimeSeriesUnderCreation> tssUnderCreation = new LinkedHashMap<String, TimeSeriesUnderCreation>();

	/**
	 * Gets the time series creation status.
	 *
	 * @param tsId the ts id
	 * @return the time series creation status
	 * @throws Exception the exception
	 */
	public CodeListCreationStatus getTimeSeriesCreationStatus(String tsId)
			throws Exception {

		// Unknown ids throw a plain Exception, including ids dropped after a terminal read.
		if (!tssUnderCreation.containsKey(tsId)) {
			throw new Exception("TimeSeries not found with id " + tsId);
		}
		TimeSeriesUnderCreation curationUnderCreation = tssUnderCreation
				.get(tsId);

		CodeListCreationStatus state = curationUnderCreation.lastState;
		// A terminated status is handed out once. The entry is dropped, so the next call for the
		// same id throws.
		if (state.isTerminated()) {
			// removing it from live curations under edit
			tssUnderCreation.remove(tsId);
		}

		return state;
	}

	/**
	 * Adds the time series creation.
	 *
	 * @param curationId the curation id
	 * @param tsUnderCreation the ts under creation
	 * @throws Exception the exception
	 */
	public void addTimeSeriesCreation(String curationId,
			TimeSeriesUnderCreation tsUnderCreation) throws Exception {

		// This shares the key space looked up by tsId; a repeated id replaces the earlier entry.
		tssUnderCreation.put(curationId, tsUnderCreation);
	}
}
