/*
 * Builds the read-only display grid for one object property. A header row holds the property name
 * with an Edit button and a Type label, followed by one row per value showing its label and the
 * property type text. Edit opens the shared ObjectPropertiesEditor for this property. The value
 * list passed in is the same one the editor reads and, after a successful save, refills.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

public class ObjectPropertyTable {

	private Grid grid = null;
	private String propertyName = null;
	private String propertyType = null;
	/**
	 * Kept by reference, not copied, because the editor's save clears and refills this same list.
	 */
	private ArrayList<IndividualDescription> values = null;

	public ObjectPropertyTable(String propertyName, String propertyType,
			ArrayList<IndividualDescription> initialValues,
			ObjectPropertiesEditor editPropertiesPopUp) {
		this.propertyName = propertyName;
		this.propertyType = propertyType;
		this.values = initialValues;

		Label titleLabel = new Label(propertyName);

		Grid titleAndButton = new Grid(1, 2);
		titleAndButton.setWidth("100%");
		titleAndButton.setCellPadding(0);
		titleAndButton.setCellSpacing(0);

		titleAndButton.setWidget(0, 0, titleLabel);

		Button editButton = new Button("Edit");
		titleAndButton.setWidget(0, 1, editButton);

		titleAndButton.getColumnFormatter().setWidth(0, "90%");
		
		editObjectPropertyButtonOperation(editButton, editPropertiesPopUp,
				values);

		Label typeLabel = new Label("Type");
		// An empty list still gets one body row showing "-". Otherwise each value gets its own
		// row; for example, two values build a 3x2 grid.
		if (initialValues.size() == 0) {
			// property table is created and labels are added
			grid = new Grid(2, 2);
			grid.setWidget(0, 0, titleAndButton);
			grid.setWidget(0, 1, typeLabel);
			
			
			grid.setText(1, 0, "-");
			grid.setText(1, 1, propertyType);
		} else {
			grid = new Grid(initialValues.size() + 1, 2);
			grid.setWidget(0, 0, titleAndButton);
			grid.setWidget(0, 1, typeLabel);
			for (int i = 0; i < initialValues.size(); i++) {
				grid.setText(i + 1, 0, initialValues.get(i).getLabel());
				grid.setText(i + 1, 1, propertyType);
			}
		}

		HTMLTable.RowFormatter fRowFormat = grid.getRowFormatter();
		HTMLTable.ColumnFormatter fColumnFormatter = grid.getColumnFormatter();

		fColumnFormatter.setWidth(0, "70%");

		fRowFormat.setStyleName(0, "prop-label");
		grid.setStyleName("prop-grid");
		editButton.setStyleName("my-Button");
	}

	public Grid getPropertyTable() {
		return grid;
	}

	private void editObjectPropertyButtonOperation(final Button editButton,
			final ObjectPropertiesEditor editObjPropertiesPopUp,
			final ArrayList<IndividualDescription> initialValues) {
		// opens the editor next to the edit button
		ClickListener listener = new ClickListener() {
			public void onClick(Widget sender) {

				// The editor opens at the button's center and is loaded with this property's name,
				// its type passed as the range, and its current values before it is shown.
				editObjPropertiesPopUp.setPopupPosition(editButton
						.getAbsoluteLeft()
						+ editButton.getOffsetWidth()
						/ 2, editButton.getAbsoluteTop()
						+ editButton.getOffsetHeight() / 2);

				editObjPropertiesPopUp.setPropertyToEdit(propertyName,
						propertyType, initialValues);

				editObjPropertiesPopUp.show();

			}

		};

		editButton.addClickListener(listener);
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public ArrayList<IndividualDescription> getValues() {
		return values;
	}
}
