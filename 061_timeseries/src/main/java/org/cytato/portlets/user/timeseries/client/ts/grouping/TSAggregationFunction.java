/*
 * Functions offered for aggregating grouped values; their names fill the function list.
 */
package org.cytato.portlets.user.timeseries.client.ts.grouping;

public enum TSAggregationFunction {
	AVG, MIN, MAX, SUM;
}
