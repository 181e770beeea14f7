/*
 * Holds one x position with an optional label and the series values there; x and values must be
 * non-null, while the label may be null.
 */
package org.cytato.portlets.user.timeseries.charts.support.types;

import java.io.Serializable;

import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;

/**
 * One x position of a chart, with its label and the values of the series there.
 */
public class Point<X extends Number, Y extends Number> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private X x;
	private ValueEntry[] values;

	protected Point() {
	}

	public Point(String label, X x, ValueEntry[] values) throws InvalidParameterException {
		if (x == null || values == null)
			throw new InvalidParameterException("a point needs an x and values");
		this.label = label;
		this.x = x;
		// The array is kept as given, so getValues returns that same array object.
		this.values = values;
	}

	public String getLabel() {
		return label;
	}

	public X getX() {
		return x;
	}

	public ValueEntry[] getValues() {
		return values;
	}
}
