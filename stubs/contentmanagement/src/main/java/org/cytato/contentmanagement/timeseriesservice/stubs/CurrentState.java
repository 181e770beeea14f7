/* Stand-in for the Time Series service's states of an operation. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

public enum CurrentState {
	InProgress, Error, Closed;

	public String getValue() {
		return name();
	}
}
