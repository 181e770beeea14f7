/* Stand-in for the Time Series service's number comparisons. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum NumberOperator {
	EQ, NEQ, LT, GT, LTEQ, GTEQ;

	public String getValue() {
		return name();
	}
}
