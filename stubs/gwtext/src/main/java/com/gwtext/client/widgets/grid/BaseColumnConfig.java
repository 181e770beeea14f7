/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** A column of a grid: header, width, hidden or not; gives the HTML of its cells. */
public abstract class BaseColumnConfig extends com.gwtext.client.core.JsObject {
	protected String header = "", id;
	protected int width = -1;
	protected boolean hidden;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean getHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getDataIndex() {
		return null;
	}

	/** The cell's HTML; may set the cell's class and attributes. */
	protected abstract String cell(Record record, int row, int col, Store store, CellMetadata meta, GridPanel grid);
}
