/* Stand-in for the Time Series service's logical operators. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum LogicalOperator {
	AND, OR;

	public String getValue() {
		return name();
	}
}
