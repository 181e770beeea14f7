/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** Gives the HTML of a cell. */
public interface Renderer {
	String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store);
}
