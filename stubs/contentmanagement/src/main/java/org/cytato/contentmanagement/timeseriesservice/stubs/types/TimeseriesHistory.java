/* Stand-in for the Time Series service's history of a time series: its steps and the curation it came from. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class TimeseriesHistory {

	private final TimeseriesHistoryItem[] timeseriesHistoryList;
	private final CurationHistoryItem curationHistoryList;

	public TimeseriesHistory(TimeseriesHistoryItem[] timeseriesHistoryList, CurationHistoryItem curationHistoryList) {
		this.timeseriesHistoryList = timeseriesHistoryList;
		this.curationHistoryList = curationHistoryList;
	}

	public TimeseriesHistoryItem[] getTimeseriesHistoryList() {
		return timeseriesHistoryList;
	}

	public CurationHistoryItem getCurationHistoryList() {
		return curationHistoryList;
	}
}
