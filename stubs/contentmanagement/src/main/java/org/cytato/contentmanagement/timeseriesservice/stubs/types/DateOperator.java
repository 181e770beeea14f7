/* Stand-in for the Time Series service's date comparisons. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum DateOperator {
	EQ, NEQ, BF, AF;

	public String getValue() {
		return name();
	}
}
