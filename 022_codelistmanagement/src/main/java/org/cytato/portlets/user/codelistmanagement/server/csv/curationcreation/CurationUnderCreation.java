package org.cytato.portlets.user.codelistmanagement.server.csv.curationcreation;

import org.cytato.portlets.user.codelistmanagement.client.curation.CurationCreationStatus;

/**
 * The Class CurationUnderCreation.
 */
public class CurationUnderCreation {

	/** The id. */
	protected String id;
	
	/** The last state. */
	protected CurationCreationStatus lastState;

	/** The curation listener. */
	protected CurationCreationListener curationListener;

	/**
	 * Instantiates a new curation under creation.
	 *
	 * @param id the id
	 * @param lastState the last state
	 * @param curationListener the curation listener
	 */
	public CurationUnderCreation(String id, CurationCreationStatus lastState,
			CurationCreationListener curationListener) {
		this.id = id;
		// CurationCreationManager reads this field directly, not through getLastState. A null here
		// makes its status lookup throw NullPointerException.
		this.lastState = lastState;
		this.curationListener = curationListener;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the last state.
	 *
	 * @return the last state
	 */
	public CurationCreationStatus getLastState() {
		return lastState;
	}

	/**
	 * Gets the curation listener.
	 *
	 * @return the curation listener
	 */
	public CurationCreationListener getCurationListener() {
		return curationListener;
	}

}
