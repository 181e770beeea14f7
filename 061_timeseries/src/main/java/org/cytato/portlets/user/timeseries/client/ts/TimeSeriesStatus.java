/*
 * Serializable holder of the operations applied to a time series, sent between client and server.
 */
package org.cytato.portlets.user.timeseries.client.ts;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The state of the open time series: the operations applied to it.
 */
public class TimeSeriesStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected ArrayList<TimeSeriesOperation> appliedOperations;

	protected TimeSeriesStatus() {
	}

	/**
	 * Keeps the given list itself, not a copy. getAppliedOperations returns that same list, so a
	 * change through either reference shows in both.
	 */
	public TimeSeriesStatus(ArrayList<TimeSeriesOperation> appliedOperations) {
		this.appliedOperations = appliedOperations;
	}

	public ArrayList<TimeSeriesOperation> getAppliedOperations() {
		return appliedOperations;
	}

	@Override
	public String toString() {
		return "TimeSeriesStatus [appliedOperations=" + appliedOperations + "]";
	}
}
