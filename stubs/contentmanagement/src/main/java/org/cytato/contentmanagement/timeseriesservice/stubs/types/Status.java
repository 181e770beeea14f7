/* Stand-in for the Time Series service's Status constants. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum Status {
	Open, Close, Error;

	public String getValue() {
		return name();
	}
}
