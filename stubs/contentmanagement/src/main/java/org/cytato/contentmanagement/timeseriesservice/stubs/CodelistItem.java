/* Stand-in for the Time Series service's description of a published code list. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import java.util.Calendar;

import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodeListType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;

import stubs.timeseries.Table;

public class CodelistItem {

	protected final Table t;

	public CodelistItem(Table table) {
		this.t = table;
	}

	public Status getStatus() {
		return t.status;
	}

	public String getId() {
		return t.id;
	}

	public String getName() {
		return t.name;
	}

	public String getDescription() {
		return t.description;
	}

	public String getCreator() {
		return t.owner;
	}

	public Calendar getCreationDate() {
		return t.created;
	}

	public Calendar getLastModifyDate() {
		return t.modified;
	}

	public String getAgencyId() {
		return t.agencyId;
	}

	public float getVersion() {
		return t.version;
	}

	public long getSize() {
		return t.rows.size();
	}

	public CodeListType getCodelistType() {
		return t.type;
	}
}
