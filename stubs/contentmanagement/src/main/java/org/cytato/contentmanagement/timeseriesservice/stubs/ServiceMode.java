/* Stand-in for the Time Series service's service modes. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

public enum ServiceMode {
	TIME_SERIES, VTI;

	public String getValue() {
		return name();
	}
}
