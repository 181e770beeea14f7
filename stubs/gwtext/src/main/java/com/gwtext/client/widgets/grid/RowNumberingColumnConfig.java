/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** A column numbering the rows from 1. */
public class RowNumberingColumnConfig extends BaseColumnConfig {
	public RowNumberingColumnConfig() {
		width = 23;
		id = "numberer";
	}

	protected String cell(Record record, int row, int col, Store store, CellMetadata meta, GridPanel grid) {
		return String.valueOf(row + 1);
	}
}
