/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;

/** Clicks on a grid's column headers. */
public interface GridHeaderListener {
	default void onHeaderClick(GridPanel grid, int colIndex, EventObject e) {
	}
}
