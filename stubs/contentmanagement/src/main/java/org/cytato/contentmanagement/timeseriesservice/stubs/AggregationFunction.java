/* Stand-in for the Time Series service's aggregation functions. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

public enum AggregationFunction {
	AVG, MIN, MAX, SUM;

	public String getValue() {
		return name();
	}
}
