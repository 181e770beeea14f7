/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** How a grid draws its rows: the class of each row, the text when empty. */
public class GridView extends com.gwtext.client.core.JsObject {
	GridPanel grid;
	String emptyText = "";

	public GridView() {
	}

	/** The CSS class of a row; none by default. */
	public String getRowClass(Record record, int index, RowParams rowParams, Store store) {
		return "";
	}

	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	public void setAutoFill(boolean autoFill) {
	}

	public void setForceFit(boolean forceFit) {
	}

	public void setEnableRowBody(boolean enable) {
	}

	public void refresh() {
		if (grid != null) grid.refresh();
	}

	/** The row under the event's target, or -1. */
	public int findRowIndex(EventObject e) {
		return grid == null ? -1 : grid.cellOf(e.getTarget())[0];
	}

	public int findCellIndex(EventObject e) {
		return grid == null ? -1 : grid.cellOf(e.getTarget())[1];
	}
}
