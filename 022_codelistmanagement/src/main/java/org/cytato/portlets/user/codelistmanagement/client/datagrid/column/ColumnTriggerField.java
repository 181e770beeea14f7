/*
 * Grid cell editor that writes a value picked in the reference-data popup back into the selected
 * grid row. onTrigger captures the selected record when the trigger fires. popupValueSelected
 * later shows the value in the field and stores it under columnId on that record, so the trigger
 * must run before a selection arrives.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.column;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.grid.RowSelectionModel;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.rd.RDTriggerField;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.rd.RDTriggerPopupWindow;

public class ColumnTriggerField extends RDTriggerField {

	protected RowSelectionModel rowSelectionModel;
	protected Record selectedRecord;
	protected String columnId;

	public ColumnTriggerField(String columnId, String referencedCodeListId,
			RowSelectionModel rowSelectionModel, boolean showLexicalFilter) {
		super(referencedCodeListId, showLexicalFilter);
		this.rowSelectionModel = rowSelectionModel;
		this.columnId = columnId;
	}

	@Override
	public void popupValueSelected(String rdvalue, String rdId) {
		Log.trace("Updating trigger value");
		setValue(rdvalue);
		Log.trace("updating value and id on grid record");
		Log.trace("setting value: " + columnId + " with value: " + rdvalue);

		selectedRecord.set(columnId, rdvalue);

	}

	@Override
	public void onTrigger(RDTriggerPopupWindow popupWindow) {
		// Read at trigger time, not at construction, so it follows whichever row is selected then.
		selectedRecord = rowSelectionModel.getSelected();
	}

}
