/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;

/** Clicks on a grid's cells. */
public interface GridCellListener {
	default void onCellClick(GridPanel grid, int rowIndex, int colIndex, EventObject e) {
	}

	default void onCellDblClick(GridPanel grid, int rowIndex, int colIndex, EventObject e) {
	}

	default void onCellContextMenu(GridPanel grid, int rowIndex, int colIndex, EventObject e) {
	}
}
