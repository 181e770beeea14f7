/* Stand-in for the Time Series service's OrderType constants. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum OrderType {
	Ascending, Descending;

	public String getValue() {
		return name();
	}
}
