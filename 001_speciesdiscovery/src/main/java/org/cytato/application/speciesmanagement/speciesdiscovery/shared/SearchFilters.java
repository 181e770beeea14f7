/*
 * A serializable holder for a search's bounding box and date range. It has no setters and is built
 * once per search by SpeciesDiscovery.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * The optional limits of a search: a box of coordinates and a range of collection dates; null means none.
 */
public class SearchFilters implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Coordinate upperBound, lowerBound;
	protected Date fromDate, toDate;

	public SearchFilters() {
	}

	/**
	 * Upper comes before lower. SpeciesDiscovery passes the To fields first and the From fields
	 * second.
	 */
	public SearchFilters(Coordinate upperBound, Coordinate lowerBound, Date fromDate, Date toDate) {
		this.upperBound = upperBound;
		this.lowerBound = lowerBound;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}

	public Coordinate getUpperBound() {
		return upperBound;
	}

	public Coordinate getLowerBound() {
		return lowerBound;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	@Override
	public String toString() {
		// Missing parts print as null, for example "upperBound=null".
		return "SearchFilters [upperBound=" + upperBound + ", lowerBound=" + lowerBound + ", fromDate=" + fromDate + ", toDate=" + toDate + "]";
	}
}
