/*
 * A row header for one mapped column: an editable label text box and an image delete button, keyed
 * by a column id that callers match rows against.
 */
package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;

public class ColumnHeaderPanel extends HorizontalPanel {

	/**
	 * Key that callers compare with to find the row this header belongs to.
	 */
	protected String columnId;
	protected TextBox labelField;
	protected Button deleteButton;

	public ColumnHeaderPanel(String columnId, String labelValue, boolean showDeleteButton) {
		this.columnId = columnId;

		labelField=new TextBox();

		labelField.setWidth("100px");
		labelField.setText(labelValue);
		add(labelField);
		setCellHorizontalAlignment(labelField,
				HasHorizontalAlignment.ALIGN_LEFT);
		// The button is always created but only added to the panel when showDeleteButton is true.
		// Handlers given to addClickHandler are attached to it either way.
		deleteButton = new Button("<img src=\""
				+ GWT.getModuleBaseURL() + "/images/delete.png\"/>");
		deleteButton.setStylePrimaryName("imageButton");
		deleteButton.setTitle("Remove the current column");
		if(showDeleteButton)
		add(deleteButton);

		setCellHorizontalAlignment(deleteButton,
				HasHorizontalAlignment.ALIGN_RIGHT);
		setCellVerticalAlignment(deleteButton,
				HasVerticalAlignment.ALIGN_MIDDLE);
	}

	/**
	 * Returns the current text, including any edits the user made, not just the initial label.
	 */
	public String getLabelValue(){
		return labelField.getText();
	}

	public String getColumnId() {
		return columnId;
	}

	/**
	 * Attaches the handler to the delete button, whether or not that button was added to the
	 * panel.
	 */
	public void addClickHandler(ClickHandler handler) {
		deleteButton.addClickHandler(handler);
	}
}
