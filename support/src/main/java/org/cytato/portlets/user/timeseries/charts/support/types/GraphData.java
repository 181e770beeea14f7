/*
 * Wraps the points of one chart and a flag for drawing them as joined lines; the constructor
 * copies the given list, so later changes to the caller's list do not reach it.
 */
package org.cytato.portlets.user.timeseries.charts.support.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;

/**
 * One chart: its points, in x order, and whether its points are to be joined as lines.
 */
public class GraphData implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Point<? extends Number, ? extends Number>> points;
	private boolean continuous;

	protected GraphData() {
	}

	/**
	 * An empty list is accepted; only a null list is rejected, and null points inside it are not
	 * checked.
	 */
	public GraphData(List<Point<? extends Number, ? extends Number>> points, boolean continuous) throws InvalidParameterException {
		if (points == null)
			throw new InvalidParameterException("a graph needs points");
		this.points = new ArrayList<Point<? extends Number, ? extends Number>>(points);
		this.continuous = continuous;
	}

	public List<Point<? extends Number, ? extends Number>> getPoints() {
		return points;
	}

	public boolean isContinuous() {
		return continuous;
	}
}
