/*
 * A curation is a time series item tagged CURATION that carries no state.
 */
package org.cytato.portlets.user.timeseries.client.tstree.model;

/**
 * A curation: a time series under edit.
 */
public class GWTCuration extends AbstractGWTTS {

	private static final long serialVersionUID = 1L;

	protected GWTCuration() {
	}

	/**
	 * Here sourceId and sourceName come before type, and they are passed to the parent in the
	 * parent's own order.
	 */
	public GWTCuration(String id, String title, String creator, String description, String creationDate, String sourceId, String sourceName, String type, String publisher, String rights, long dimension) {
		super(id, title, creator, description, creationDate, type, publisher, sourceId, sourceName, rights, dimension);
	}

	public TSItemType getItemType() {
		return TSItemType.CURATION;
	}
}
