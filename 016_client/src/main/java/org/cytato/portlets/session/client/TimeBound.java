package org.cytato.portlets.session.client;

import java.io.Serializable;
import java.util.Date;

/**
 * A range of dates, from the starting to the ending date.
 */
public class TimeBound implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date startingDate, endingDate;

	public TimeBound() {
	}

	public TimeBound(Date startingDate, Date endingDate) {
		this.startingDate = startingDate;
		this.endingDate = endingDate;
	}

	public Date getStartingDate() {
		return startingDate;
	}

	public Date getEndingDate() {
		return endingDate;
	}
}
