package org.cytato.portlets.user.codelistmanagement.server.curation;

import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;

/**
 * The Class TimeSeriesUnderCreation.
 */
public class TimeSeriesUnderCreation {

	/** The id. */
	protected String id;
	
	/** The last state. */
	protected CodeListCreationStatus lastState;

	/** The curation listener. */
	protected CodeListCreationListener curationListener;

	/**
	 * Instantiates a new time series under creation.
	 *
	 * @param id the id
	 * @param lastState the last state
	 * @param curationListener the curation listener
	 */
	public TimeSeriesUnderCreation(String id, CodeListCreationStatus lastState,
			CodeListCreationListener curationListener) {
		this.id = id;
		// TimeSeriesManager reads this field directly, not through getLastState. A null here makes
		// its status lookup throw NullPointerException.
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
	public CodeListCreationStatus getLastState() {
		return lastState;
	}

	/**
	 * Gets the curation listener.
	 *
	 * @return the curation listener
	 */
	public CodeListCreationListener getCurationListener() {
		return curationListener;
	}

}
