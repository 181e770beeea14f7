package org.cytato.portlets.user.codelistmanagement.server.csv.curationcreation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CSVServiceException;

/**
 * The Class CurationCreationManager.
 */
public class CurationCreationManager {
	
	/** The logger. */
	protected Logger logger = Logger.getLogger("ImportManager");

	/** The curations under creation. */
	protected Map<String, CurationUnderCreation> curationsUnderCreation = new LinkedHashMap<String, CurationUnderCreation>();

	/**
	 * Gets the curation creation status.
	 *
	 * @param curationId the curation id
	 * @return the curation creation status
	 * @throws CSVServiceException the CSV service exception
	 */
	public CurationCreationStatus getCurationCreationStatus(String curationId)
			throws CSVServiceException {

		// Unknown ids throw, including ids already dropped after their terminal status was read.
		if (!curationsUnderCreation.containsKey(curationId)) {
			throw new CSVServiceException("Curation not found with id "
					+ curationId);
		}
		CurationUnderCreation curationUnderCreation = curationsUnderCreation
				.get(curationId);

		// The stored status is returned as is; nothing here refreshes it.
		CurationCreationStatus state = curationUnderCreation.lastState;
		// A terminated status is handed out once. The entry is dropped, so the next call for the
		// same id throws.
		if (state.isTerminated()) {
			// removing it from live curations under edit
			curationsUnderCreation.remove(curationId);
		}

		return state;
	}

	/**
	 * Adds the curation creation.
	 *
	 * @param curationId the curation id
	 * @param curationUnderCreation the curation under creation
	 * @throws CSVServiceException the CSV service exception
	 */
	public void addCurationCreation(String curationId,
			CurationUnderCreation curationUnderCreation)
			throws CSVServiceException {

		// An existing entry under the same id is replaced.
		curationsUnderCreation.put(curationId, curationUnderCreation);
	}
}
