/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

/** The selection of a grid. */
public abstract class AbstractSelectionModel extends com.gwtext.client.core.JsObject {
	protected GridPanel grid;

	void bind(GridPanel grid) {
		this.grid = grid;
	}

	/** A click on a row. */
	abstract void rowClicked(int row, boolean ctrl, boolean onChecker);

	abstract boolean isSelected(int row);

	abstract void clear();
}
