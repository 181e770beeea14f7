/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.dd.DragData;

/** The rows dragged from a grid. */
public class GridDragData extends DragData {
	private final GridPanel grid;
	private final Record[] selections;

	public GridDragData(GridPanel grid, Record[] selections) {
		this.grid = grid;
		this.selections = selections;
	}

	public GridPanel getGrid() {
		return grid;
	}

	public Record[] getSelections() {
		return selections;
	}
}
