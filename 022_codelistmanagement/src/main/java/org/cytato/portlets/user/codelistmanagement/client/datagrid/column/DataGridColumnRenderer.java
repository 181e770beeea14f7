/*
 * Grid cell renderer whose output depends on a mode set by DataGridColumn: it picks a CSS class
 * for the cell and returns the value as text, showing null as an empty string.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.column;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.Renderer;

public class DataGridColumnRenderer implements Renderer {

	protected DataGridColumnMode mode = DataGridColumnMode.READONLY;

	public DataGridColumnMode getMode() {
		return mode;
	}

	public void setMode(DataGridColumnMode mode) {
		this.mode = mode;
	}

	public String render(Object value, CellMetadata cellMetadata, Record record,
			int rowIndex, int colNum, Store store) {
		
		switch (mode) {
		case ERROR_EDIT:
			// ERROR_EDIT marks the whole row whenever count is present and not 1.
			if ((!record.isNull("count")) 
					&& (record.getAsDouble("count") != 1))
				cellMetadata.setCssClass("grid-row-error");
			else
				cellMetadata.setCssClass("grid-cell-no-error");
			break;
		case UNDER_ERROR_EDIT:
			// A count of 0 gives grid-cell-error, a count of 2 or any other non-1 value gives
			// grid-cell-tmm-error, and a missing count or 1 gives grid-cell-no-error.
			if ((!record.isNull("count")) 
					&& (record.getAsDouble("count") != 1))
				if( record.getAsDouble("count")==0 )
					cellMetadata.setCssClass("grid-cell-error");
				else
					cellMetadata.setCssClass("grid-cell-tmm-error");
			else
				cellMetadata.setCssClass("grid-cell-no-error");
			break;
		case MASK:
			cellMetadata.setCssClass("grid-cell-mask");
			break;
		case HIGHLIGHT:
			cellMetadata.setCssClass("grid-cell-highlight");
			break;
		case READONLY:
			break;
		case EDIT:
			break;
		}
		
		
		return value == null ? "" : String.valueOf(value);
	}

}
