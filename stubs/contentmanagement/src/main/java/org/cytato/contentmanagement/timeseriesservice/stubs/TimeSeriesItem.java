/* Stand-in for the Time Series service's description of a time series. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import java.text.SimpleDateFormat;

import stubs.timeseries.Table;

public class TimeSeriesItem {

	private final Table t;

	public TimeSeriesItem(Table table) {
		this.t = table;
	}

	public String getId() {
		return t.id;
	}

	public String getTitle() {
		return t.name;
	}

	public String getCreator() {
		return t.owner;
	}

	public String getDescription() {
		return t.description;
	}

	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t.created.getTime());
	}

	public String getSourceId() {
		return t.sourceId;
	}

	public String getSourceName() {
		return t.source;
	}

	public String getType() {
		return "dataset";
	}

	public String getPublisher() {
		return t.publisher;
	}

	public String getRights() {
		return t.rights;
	}

	public long getLenght() {
		return t.rows.size();
	}

	public boolean isPublished() {
		return ((stubs.timeseries.TSTable) t).published != null;
	}
}
