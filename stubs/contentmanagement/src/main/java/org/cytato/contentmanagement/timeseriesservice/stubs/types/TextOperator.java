/* Stand-in for the Time Series service's text comparisons. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum TextOperator {
	EQ, NEQ, SW, EW, CN, NCN, NSW, NEW;

	public String getValue() {
		return name();
	}
}
