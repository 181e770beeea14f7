/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** A column of check boxes showing (and, on click, toggling) the selection of each row. */
public class CheckboxColumnConfig extends BaseColumnConfig {
	private final CheckboxSelectionModel sm;

	public CheckboxColumnConfig(CheckboxSelectionModel sm) {
		this.sm = sm;
		width = 20;
		id = "checker";
	}

	protected String cell(Record record, int row, int col, Store store, CellMetadata meta, GridPanel grid) {
		return "<input type=\"checkbox\" tabindex=\"-1\"" + (sm.isSelected(record) ? " checked" : "") + "/>";
	}
}
