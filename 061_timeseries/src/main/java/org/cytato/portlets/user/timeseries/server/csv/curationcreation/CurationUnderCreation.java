package org.cytato.portlets.user.timeseries.server.csv.curationcreation;

import org.cytato.portlets.user.timeseries.client.curation.CurationCreationStatus;

/**
 * A curation being created: its id, its last state and the listener that updates it.
 */
public class CurationUnderCreation {

	protected String id;
	protected CurationCreationStatus lastState;
	protected CurationCreationListener listener;

	public CurationUnderCreation(String id, CurationCreationStatus lastState, CurationCreationListener listener) {
		this.id = id;
		this.lastState = lastState;
		this.listener = listener;
	}

	public String getId() {
		return id;
	}

	public CurationCreationStatus getLastState() {
		return lastState;
	}
}
