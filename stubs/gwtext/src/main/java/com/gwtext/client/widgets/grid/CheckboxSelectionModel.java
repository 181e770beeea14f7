/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

/** Several rows, toggled by their check box. */
public class CheckboxSelectionModel extends RowSelectionModel {
	public CheckboxSelectionModel() {
		super(false);
	}

	void rowClicked(int row, boolean ctrl, boolean onChecker) {
		if (onChecker && isSelected(row)) deselectRow(row);
		else selectRow(row, onChecker || ctrl);
	}
}
