/*
 * Editor for an index's field definitions. update() asks the management service for the index's
 * FieldBean list and shows one row per field, with its name, a type choice and a returned flag.
 * Row 0 is a header whose last cell holds the save button, so data rows start at 1, and save()
 * reads the fields back from that same layout. indexID is shared between update() and its
 * asynchronous reply, and replies for an index that is no longer current are dropped. setWaiting,
 * setFailed and setEmpty replace the table with placeholder states and disable saving.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementServiceAsync;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.FieldBean;

public class EditIndexPanel extends Composite implements ClickListener {
	/**
	 * Type names offered in every row's list, in this order; a field's stored type is matched
	 * against them without regard to case.
	 */
	public final String[] types = { "short", "int", "long", "date", "float", "double", "string" };
	private ManagementServiceAsync mgmtService = null; // This is the remote
														// service that handles
														// the RPC request.
	private FlexTable indexTypeTable;
	/**
	 * Holds only the save button; each successful update places it in header cell (0,3).
	 */
	private FlexTable saveTable;
	/**
	 * Last FieldBean array received; the table is rebuilt from it.
	 */
	private FieldBean[] indexType;
	private Button saveButton;
	private String indexID = null;
	private Label successLabel;
	private Label errorLabel;

	public EditIndexPanel() {
		// Create the service that we will use to make RPC calls to the server.
		// We cast manually to ServiceDefTarget in order to explicitly set the
		// URL to the name of the servlet.
		//
		mgmtService = (ManagementServiceAsync) GWT.create(ManagementService.class);

		ServiceDefTarget endpoint = (ServiceDefTarget) mgmtService;
		String moduleRelativeURL = GWT.getModuleBaseURL() + "MgmtService";
		endpoint.setServiceEntryPoint(moduleRelativeURL);

		indexTypeTable = new FlexTable();
		indexTypeTable.setCellSpacing(0);
		indexTypeTable.setCellPadding(2);

		saveButton = new Button("save");
		saveButton.addClickListener(this);
		// Stays disabled until an update reply fills the table.
		saveButton.setEnabled(false);

		HorizontalPanel panel = new HorizontalPanel();

		panel.add(indexTypeTable);

		saveTable = new FlexTable();
		saveTable.setWidget(1, 1, saveButton);

		successLabel = new Label();
		successLabel.setVisible(false);
		successLabel.addStyleName("diligent-success");
		errorLabel = new Label();
		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");

		VerticalPanel outer = new VerticalPanel();
		outer.add(successLabel);
		outer.add(errorLabel);
		outer.add(panel);

		// All composites must call initWidget() in their constructors.
		initWidget(outer);

		panel.setWidth("100%");
		indexTypeTable.setWidth("100%");
	}

	public void update(String idxID) {
		this.indexID = idxID;
		// resultID freezes the requested ID, and the callback compares it with the live indexID.
		// This way a slow reply for index A cannot overwrite the table after update(B).
		final String resultID = indexID;

		// Set up the callback object; results for an index that is no longer
		// the current one are ignored.
		//
		AsyncCallback callback = new AsyncCallback() {
			public void onSuccess(Object result) {
				if (resultID.equals(indexID)) {
					indexType = (FieldBean[]) result;

					// clear() removes widgets but keeps rows, so trailing rows from a longer
					// earlier list are deleted. Going from 5 fields (6 rows) to 3 removes rows
					// until 4 remain. This keeps getRowCount() - 1 equal to the field count that
					// save() relies on.
					indexTypeTable.clear();
					while (indexTypeTable.getRowCount() > indexType.length + 1)
						indexTypeTable.removeRow(indexType.length + 1);

					indexTypeTable.setWidget(0, 0, new Label("name"));
					indexTypeTable.getCellFormatter().addStyleName(0, 0, "diligent-indexType-header");
					indexTypeTable.setWidget(0, 1, new Label("type"));
					indexTypeTable.getCellFormatter().addStyleName(0, 1, "diligent-indexType-header");
					indexTypeTable.setWidget(0, 2, new Label("return"));
					indexTypeTable.getCellFormatter().addStyleName(0, 2, "diligent-indexType-header");
					// Reattaching saveTable restores the save button, which clear() detached.
					indexTypeTable.setWidget(0, 3, saveTable);

					for (int i = 0; i < indexType.length; i++) {

						indexTypeTable.setWidget(i + 1, 0, new Label(indexType[i].getName()));
						indexTypeTable.getCellFormatter().addStyleName(i + 1, 0, "diligent-indexType");

						ListBox typeBox = new ListBox();
						for (int j = 0; j < types.length; j++) {
							// addItem runs before the comparison, so if getType() throws (for
							// example on a null type) the item is still added and the exception is
							// only printed. That row then keeps the list's default selection.
							// Example: type "LONG" matches "long" and selects index 2.
							try {
								typeBox.addItem(types[j]);
								if (indexType[i].getType().equalsIgnoreCase(types[j]))
									typeBox.setSelectedIndex(j);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						indexTypeTable.setWidget(i + 1, 1, typeBox);
						indexTypeTable.getCellFormatter().addStyleName(i + 1, 1, "diligent-indexType");
						CheckBox returned = new CheckBox();
						returned.setChecked(indexType[i].getReturned());
						indexTypeTable.setWidget(i + 1, 2, returned);
						indexTypeTable.getCellFormatter().addStyleName(i + 1, 2, "diligent-indexType");
					}
					saveButton.setEnabled(true);
				}
			}

			public void onFailure(Throwable caught) {
				setFailed();
			}
		};

		// Saving is blocked and messages hidden while the request is out; only a matching
		// successful reply re-enables save.
		saveButton.setEnabled(false);
		successLabel.setVisible(false);
		errorLabel.setVisible(false);
		mgmtService.getIndexTypeID(idxID, callback);
	}

	/**
	 * Reads each data row back into a new FieldBean: the label text becomes the name, the list's
	 * selected item the type, and the check box the returned flag. The array has one slot per row
	 * after the header, so it assumes the rows were laid out by update().
	 */
	public void save() {
		// idxID fixes the index named in the messages to the one current when save() starts.
		final String idxID = indexID;
		AsyncCallback callback = new AsyncCallback() {
			public void onSuccess(Object result) {
				successLabel.setText("IndexType was updated for index: " + idxID);
				successLabel.setVisible(true);
				errorLabel.setVisible(false);
				saveButton.setEnabled(true);
			}

			// The failure branch first shows the message and re-enables save; setFailed then
			// clears the table and disables save again, so save ends disabled.
			public void onFailure(Throwable caught) {
				errorLabel.setText("Unable to update IndexType for index: " + idxID);
				successLabel.setVisible(false);
				errorLabel.setVisible(true);
				saveButton.setEnabled(true);
				setFailed();
			}
		};

		FieldBean[] fields = new FieldBean[indexTypeTable.getRowCount() - 1];
		for (int i = 1; i < indexTypeTable.getRowCount(); i++) {
			FieldBean field = new FieldBean();
			field.setName(((Label) indexTypeTable.getWidget(i, 0)).getText());
			ListBox typeBox = (ListBox) indexTypeTable.getWidget(i, 1);
			field.setType(typeBox.getItemText(typeBox.getSelectedIndex()));
			field.setReturned(((CheckBox) indexTypeTable.getWidget(i, 2)).isChecked());
			fields[i - 1] = field;
		}
		// Nothing in this method turns save back on; a later successful update() does.
		saveButton.setEnabled(false);
	}

	/**
	 * clear() also detaches saveTable from the header cell, so no save button shows until the next
	 * successful update.
	 */
	public void setWaiting() {
		indexTypeTable.clear();
		indexTypeTable.setWidget(0, 0, new Label("Please wait..."));
		saveButton.setEnabled(false);
	}

	/**
	 * Rows past row 0 keep their now-empty cells, because clear() does not remove rows.
	 */
	public void setFailed() {
		indexTypeTable.clear();
		indexTypeTable.setWidget(0, 0, new Label("Unable to retrieve data"));
		saveButton.setEnabled(false);
	}

	/**
	 * Blank state with no placeholder text; rows remain but hold no widgets.
	 */
	public void setEmpty() {
		indexTypeTable.clear();
		saveButton.setEnabled(false);
	}

	public void onClick(Widget sender) {
		save();
	}
}
