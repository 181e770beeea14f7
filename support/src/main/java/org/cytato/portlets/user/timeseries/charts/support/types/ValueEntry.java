/*
 * Pairs a series name with its value; nothing is checked, so either may be null, and getValue can
 * return null rather than a number.
 */
package org.cytato.portlets.user.timeseries.charts.support.types;

import java.io.Serializable;

/**
 * A named value at one point of a chart.
 */
public class ValueEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Double value;

	protected ValueEntry() {
	}

	public ValueEntry(String name, Double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Double getValue() {
		return value;
	}
}
