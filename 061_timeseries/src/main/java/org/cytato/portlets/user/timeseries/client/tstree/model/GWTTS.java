/*
 * A time series item, tagged TIME_SERIES, that also carries a public or private state that can be
 * changed after construction.
 */
package org.cytato.portlets.user.timeseries.client.tstree.model;

/**
 * A time series.
 */
public class GWTTS extends AbstractGWTTS {

	private static final long serialVersionUID = 1L;

	protected TSState state;

	protected GWTTS() {
	}

	public GWTTS(String id, String title, String creator, String description, String creationDate, String type, String publisher, String sourceId, String sourceName, String rights, long dimension, TSState state) {
		super(id, title, creator, description, creationDate, type, publisher, sourceId, sourceName, rights, dimension);
		this.state = state;
	}

	public TSState getState() {
		return state;
	}

	public void setState(TSState state) {
		this.state = state;
	}

	/**
	 * Returns the source name, not sourceId; callers that need the identifier use getSourceId.
	 */
	public String getSource() {
		return sourceName;
	}

	public TSItemType getItemType() {
		return TSItemType.TIME_SERIES;
	}
}
