/* Stand-in for the maker's geospatial criteria of a query: an area, its relation to the results, and dates. */
package org.cytato.application.framework.search.library.model;

import java.util.Date;

import org.cytato.application.framework.search.library.util.Point;

public class GeospatialInfo {

	private Point[] bounds;
	private String relation;
	private Date startingDate, endingDate;

	public Point[] getBounds() {
		return bounds;
	}

	public void setBounds(Point[] bounds) {
		this.bounds = bounds;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public Date getStartingDate() {
		return startingDate;
	}

	public void setStartingDate(Date startingDate) {
		this.startingDate = startingDate;
	}

	public Date getEndingDate() {
		return endingDate;
	}

	public void setEndingDate(Date endingDate) {
		this.endingDate = endingDate;
	}
}
