/* Stand-in for the Time Series service's DataType constants. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum DataType {
	Text, Integer, Float, Date, Time, Boolean, Timestamp;

	public String getValue() {
		return name();
	}
}
