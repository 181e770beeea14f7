/*
 * Clickable delete icon for one row of a two-column grid. On click it moves every later row up by
 * one, sets each moved icon's row2del to its new row, and then drops the last row.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

public class DeleteImage extends Image implements ClickListener {

	public DeleteImage() {
		addClickListener(this);
		addStyleName("over-hand");
	}

	/**
	 * Both fields must be set before a click: row2del is the icon's current row and editPropGrid
	 * is the grid it edits.
	 */
	int row2del = 0;
	Grid editPropGrid = null;

	public void onClick(Widget sender) {

		// shift the following rows up by one and renumber their delete images
		for (int j = row2del; j < editPropGrid.getRowCount() - 1; j++) {
			DeleteImage nextRowImage = (DeleteImage) editPropGrid
					.getWidget(j + 1, 1);
			nextRowImage.row2del = (j);

			editPropGrid.setWidget(j, 0, editPropGrid.getWidget(j + 1, 0));
			editPropGrid.setWidget(j, 1, editPropGrid.getWidget(j + 1, 1));

		}

		editPropGrid.resizeRows(editPropGrid.getRowCount() - 1);
	}

}
