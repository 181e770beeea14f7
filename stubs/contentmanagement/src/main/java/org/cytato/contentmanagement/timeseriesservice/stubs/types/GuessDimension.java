/* Stand-in for the Time Series service's guessed dimension of a column, with the share of values it matches. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class GuessDimension {

	private final Dimension dimension;
	private final double percentage;

	public GuessDimension(Dimension dimension, double percentage) {
		this.dimension = dimension;
		this.percentage = percentage;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public double getPercentage() {
		return percentage;
	}
}
