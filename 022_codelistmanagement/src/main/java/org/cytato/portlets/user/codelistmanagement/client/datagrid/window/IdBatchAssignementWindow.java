/*
 * Opens a window 600 pixels wide, titled with the column's label, that shows the column's key
 * family id; the column is kept in a field.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.window;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSDimensionColumn;

import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.Window;

/**
 * Window for the batch replacement of the ids of a dimension column.
 */
public class IdBatchAssignementWindow extends Window {

	protected TSDimensionColumn column;

	public IdBatchAssignementWindow(TSDimensionColumn column) {
		super("Batch replacement for column " + column.getLabel(), true, true);
		this.column = column;
		setWidth(600);
		add(new HTML("Key family: " + column.getKeyFamilyId()));
	}
}
