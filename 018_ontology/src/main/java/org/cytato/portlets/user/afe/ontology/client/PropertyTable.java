/*
 * Builds one property's display grid and wires its Edit button to fill a shared edit dialog with
 * that property's values. The grid has a header row with the name, Edit button and a "Type" label,
 * then one row per value paired with the type. A click places the dialog at the button's centre,
 * writes in the name and type, and rebuilds the dialog's edit grid with one checkbox and text box
 * per value. Object properties get read-only boxes.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.afe.ontology.client.IndividualProperty.PropertyType;

import java.util.ArrayList;

public class PropertyTable {
	private Grid grid = null;
	private String propertyName = null;
	private String propertyType = null;
	/**
	 * Same list object the constructor received, also held by the edit handler, so later changes
	 * appear on the next Edit click, while the display grid keeps its built values.
	 */
	private ArrayList<String> values = null;
	private boolean isObjProperty = false;

	public PropertyTable(String propertyName, String propertyType,
			ArrayList<String> initialValues, final DialogBox editPropertiesPopUp,
			boolean isObjProperty) {

		this.propertyName = propertyName;
		this.propertyType = propertyType;
		this.values = initialValues;
		this.isObjProperty = isObjProperty;

		Label titleLabel = new Label(propertyName);
		final Grid titleAndButton = new Grid(1, 2);
		titleAndButton.setWidth("100%");
		titleAndButton.setCellPadding(0);
		titleAndButton.setCellSpacing(0);
		titleAndButton.setWidget(0, 0, titleLabel);
		final Button editButton = new Button("Edit");
		titleAndButton.setWidget(0, 1, editButton);
		titleAndButton.getColumnFormatter().setWidth(0, "90%");

		// The two handlers expect different dialog layouts, so the dialog passed in must match
		// isObjProperty.
		if (!this.isObjProperty)
			editDatatypePropertyButtonOperation(editButton, editPropertiesPopUp,
					initialValues);
		else
			editObjectPropertyButtonOperation(editButton, editPropertiesPopUp,
					initialValues);

		Label typeLabel = new Label("Type");

		// An empty list still gets one "-" row; values [a, b, c] give a 4x2 grid with the values
		// in rows 1 to 3.
		if (initialValues.size() == 0) {
			grid = new Grid(2, 2);
			grid.setWidget(0, 0, titleAndButton);
			grid.setWidget(0, 1, typeLabel);
			grid.setText(1, 0, "-");
			grid.setText(1, 1, this.propertyType);
		} else {
			grid = new Grid(initialValues.size() + 1, 2);
			grid.setWidget(0, 0, titleAndButton);
			grid.setWidget(0, 1, typeLabel);
			for (int i = 0; i < initialValues.size(); i++) {
				grid.setText(i + 1, 0, initialValues.get(i));
				grid.setText(i + 1, 1, this.propertyType);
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

	/**
	 * Private, so every instance goes through the full constructor and gets its grid.
	 */
	private PropertyTable() {}

	private void editDatatypePropertyButtonOperation(final Button editButton,
			final DialogBox editPropertiesPopUp, final ArrayList<String> initialValues) {
		ClickListener listener = new ClickListener() {
			public void onClick(Widget sender) {

				// Puts the dialog's corner at the button's centre: a 60x20 button at (100, 200)
				// gives (130, 210).
				editPropertiesPopUp.setPopupPosition(editButton.getAbsoluteLeft()
						+ editButton.getOffsetWidth() / 2, editButton
						.getAbsoluteTop()
						+ editButton.getOffsetHeight() / 2);

				// Expects a VerticalPanel with the name Label at index 0, the type Label at 1 and
				// the edit Grid at 3; any other layout fails on these casts.
				VerticalPanel inpopup = (VerticalPanel) editPropertiesPopUp
						.getWidget();

				Label propName = (Label) inpopup.getWidget(0);
				propName.setText(PropertyTable.this.propertyName);

				Label propType = (Label) inpopup.getWidget(1);
				propType.setText(PropertyTable.this.propertyType);

				Grid editGrid = (Grid) inpopup.getWidget(3);
				// Clearing first drops the widgets left by whichever property last used this
				// shared dialog.
				editGrid.clear();

				// With no values the editor still shows one blank row to type a first value into.
				if (initialValues.size() == 0) {
					editGrid.resize(1, 2);
					CheckBox newcb = new CheckBox();
					TextBox newtb = new TextBox();
					newtb.setStyleName("prop-edit-textbox");
					editGrid.setWidget(0, 0, newcb);
					editGrid.setWidget(0, 1, newtb);
				} else {
					editGrid.resize(initialValues.size(), 2);

					for (int i = 0; i < initialValues.size(); i++) {
						CheckBox newcb = new CheckBox();
						TextBox newtb = new TextBox();
						newtb.setStyleName("prop-edit-textbox");
						newtb.setText(initialValues.get(i));

						editGrid.setWidget(i, 0, newcb);
						editGrid.setWidget(i, 1, newtb);
					}
				}

				editPropertiesPopUp.show();
			}
		};
		editButton.addClickListener(listener);

	}
	
	private void editObjectPropertyButtonOperation(final Button editButton,
			final DialogBox editObjPropertiesPopUp,
			final ArrayList<String> initialValues) {
		ClickListener listener = new ClickListener() {
			public void onClick(Widget sender) {

				editObjPropertiesPopUp.setPopupPosition(
						editButton.getAbsoluteLeft() + editButton.getOffsetWidth()
								/ 2, editButton.getAbsoluteTop()
								+ editButton.getOffsetHeight() / 2);

				VerticalPanel inpopup = (VerticalPanel) editObjPropertiesPopUp
						.getWidget();

				((Label) ((HorizontalPanel) inpopup.getWidget(0)).getWidget(1))
						.setText(PropertyTable.this.propertyName);

				((Label) ((HorizontalPanel) inpopup.getWidget(1)).getWidget(1))
						.setText(PropertyTable.this.propertyType);

				Grid editGrid = (Grid) inpopup.getWidget(3);
				editGrid.clear();

				// Unlike the datatype case, an empty list leaves zero rows.
				editGrid.resize(initialValues.size(), 2);

				for (int i = 0; i < initialValues.size(); i++) {
					CheckBox newcb = new CheckBox();
					TextBox newtb = new TextBox();
					newtb.setStyleName("prop-edit-textbox");
					newtb.setText(initialValues.get(i));
					newtb.setReadOnly(true);

					editGrid.setWidget(i, 0, newcb);
					editGrid.setWidget(i, 1, newtb);
				}

				editObjPropertiesPopUp.show();
			}
		};
		editButton.addClickListener(listener);
	}

	/**
	 * Fills a row that must already exist, so callers resize editGrid first; a null value leaves
	 * the box empty, and OBJECT makes it read-only.
	 */
	public static void fillNewRowOfEditPropertiesGrid(Grid editGrid, int row, String value, PropertyType type) {
		CheckBox newcb = new CheckBox();
		TextBox newtb = new TextBox();
		if (value != null)
			newtb.setText(value);
		newtb.setStyleName("prop-edit-textbox");
		if (type.equals(PropertyType.OBJECT))
			newtb.setReadOnly(true);

		editGrid.setWidget(row, 0, newcb);
		editGrid.setWidget(row, 1, newtb);		
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public ArrayList<String> getValues() {
		return values;
	}
}
