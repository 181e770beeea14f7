/*
 * Stores one operation on a curation, with its date and description, both set by the constructor.
 */
package org.cytato.portlets.user.timeseries.client.curation.history;

import java.io.Serializable;
import java.util.Date;

/**
 * An operation done on a curation.
 */
public class CurationHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Date date;
	protected String description;

	/**
	 * Gives GWT RPC the no-argument constructor it needs.
	 */
	protected CurationHistoryItem() {
	}

	public CurationHistoryItem(Date date, String description) {
		this.date = date;
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}
}
