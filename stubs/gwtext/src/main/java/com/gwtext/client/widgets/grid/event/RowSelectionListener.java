/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.grid.RowSelectionModel;

/** Changes of a grid's selected rows. */
public interface RowSelectionListener {
	default boolean doBeforeRowSelect(RowSelectionModel sm, int rowIndex, boolean keepExisting, Record record) {
		return true;
	}

	default void onRowSelect(RowSelectionModel sm, int rowIndex, Record record) {
	}

	default void onRowDeselect(RowSelectionModel sm, int rowIndex, Record record) {
	}

	default void onSelectionChange(RowSelectionModel sm) {
	}
}
