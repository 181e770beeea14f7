/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;

/** Clicks on a grid's rows. */
public interface GridRowListener {
	default void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
	}

	default void onRowDblClick(GridPanel grid, int rowIndex, EventObject e) {
	}

	default void onRowContextMenu(GridPanel grid, int rowIndex, EventObject e) {
	}
}
