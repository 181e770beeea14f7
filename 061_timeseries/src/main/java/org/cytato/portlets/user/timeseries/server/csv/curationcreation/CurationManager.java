/*
 * Keeps an insertion-ordered registry of curations under creation, keyed by curation id. Each
 * status lookup drops the entry once its status is terminated, so the final status is returned
 * once and a later lookup for that id throws.
 */
package org.cytato.portlets.user.timeseries.server.csv.curationcreation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.timeseries.client.rpc.CSVServiceException;

public class CurationManager {
	protected Logger logger = Logger.getLogger("ImportManager");

	// id - curationId
	protected Map<String, CurationUnderCreation> curationsUnderCreation = new LinkedHashMap<String, CurationUnderCreation>();
	
	public CurationManager() {
		
	}
	
	/**
	 * Throws for unknown ids, including ids already removed after termination.
	 */
	public CurationCreationStatus getCurationCreationStatus(String curationId) throws CSVServiceException {
		if (!curationsUnderCreation.containsKey(curationId)) 
			throw new CSVServiceException("Curation not found with id " + curationId);
		
		CurationUnderCreation curationUnderCreation = curationsUnderCreation.get(curationId);
		CurationCreationStatus state = curationUnderCreation.lastState;
		// Removal happens before returning, so this call is the last one that succeeds for this
		// id.
		if (state.isTerminated()) { // detroy
			curationsUnderCreation.remove(curationId);
		}
		return state;
	}
	
	/**
	 * Adding an id that is already present replaces the earlier entry.
	 */
	public void addCurationCreation(String curationId, CurationUnderCreation curationUnderCreation) throws CSVServiceException {		
		curationsUnderCreation.put(curationId, curationUnderCreation);
	}
}
