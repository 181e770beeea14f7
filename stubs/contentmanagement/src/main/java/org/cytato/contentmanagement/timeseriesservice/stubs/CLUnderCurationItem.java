/* Stand-in for the Time Series service's description of a code list under curation. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import stubs.timeseries.Table;

public class CLUnderCurationItem extends CodelistItem {

	public CLUnderCurationItem(Table table) {
		super(table);
	}

	public String getOwner() {
		return t.owner;
	}

	public boolean is_final() {
		return t.isFinal;
	}
}
