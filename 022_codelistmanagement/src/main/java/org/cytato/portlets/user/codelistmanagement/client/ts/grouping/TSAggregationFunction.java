/*
 * Aggregation choices; the grouping window maps list indexes to this declaration order.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.grouping;

public enum TSAggregationFunction {
	AVG, MIN, MAX, SUM;
}
