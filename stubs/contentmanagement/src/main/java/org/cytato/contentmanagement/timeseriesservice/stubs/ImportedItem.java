/* Stand-in for the Time Series service's description of an imported CSV. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import java.util.Calendar;

import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;

import stubs.timeseries.Table;

public class ImportedItem {

	private final Table t;

	public ImportedItem(Table table) {
		this.t = table;
	}

	public String getId() {
		return t.id;
	}

	public String getTitle() {
		return t.name;
	}

	public String getDescription() {
		return t.description;
	}

	public String getCreator() {
		return t.owner;
	}

	public Calendar getDate() {
		return t.created;
	}

	public long getLenght() {
		return t.rows.size();
	}

	public Status getStatus() {
		return t.status;
	}

	public String getPublisher() {
		return t.publisher;
	}

	public String getRights() {
		return t.rights;
	}

	public String getSource() {
		return t.source;
	}
}
