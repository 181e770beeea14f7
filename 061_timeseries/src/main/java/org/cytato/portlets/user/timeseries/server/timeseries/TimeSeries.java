/*
 * Holds a time series' id, size, service call handle and the list of operations applied to it. The
 * add methods append to the stored list, and the status is rebuilt from that list on each request.
 */
package org.cytato.portlets.user.timeseries.server.timeseries;

import java.util.ArrayList;

import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesServiceCall;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesStatus;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;

public class TimeSeries {
	protected String id;
	protected TimeSeriesServiceCall serviceCall;
	protected long size;
	/**
	 * Stored by reference and appended to in place, so a caller holding the same list sees
	 * additions; a null list makes the add methods throw.
	 */
	protected ArrayList<TimeSeriesOperation> appliedOperations;

	public TimeSeries(String id, long size, ArrayList<TimeSeriesOperation> appliedOperations, TimeSeriesServiceCall serviceCall) {
		this.id = id;
		this.size = size;
		this.serviceCall = serviceCall;
		this.appliedOperations = appliedOperations;
	}

	public String getId() {
		return this.id;
	}

	public long getSize() {
		return this.size;
	}

	public TimeSeriesServiceCall getServiceCall() {
		return this.serviceCall;
	}

	public ArrayList<TimeSeriesOperation> getAppliedOperations() {
		return this.appliedOperations;
	}

	public void setAppliedOperations(ArrayList<TimeSeriesOperation> appliedOperations) {
		this.appliedOperations = appliedOperations;		
	}

	/**
	 * The filtering condition is not stored; only FILTER is recorded.
	 */
	public void addFilterOperation(TSFilteringCondition filteringCondition) {
		this.appliedOperations.add(TimeSeriesOperation.FILTER);
	}

	public void addOperation(TimeSeriesOperation operation) {
		this.appliedOperations.add(operation);
	}

	/**
	 * Builds a new status from the current operation list on every call.
	 */
	public TimeSeriesStatus getStatus() {
		return new TimeSeriesStatus(this.appliedOperations);
	}

}
