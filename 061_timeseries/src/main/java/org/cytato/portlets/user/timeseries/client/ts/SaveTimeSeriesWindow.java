/*
 * Modal form that collects the title, description and rights of a new time series saved from an
 * existing one, and hands them with the source ts to TSPortletManager.saveTS. The source title and
 * id are shown read-only, and the editable fields start from the source's values. Validation
 * events of title and rights run checkFields, which enables Save only when both are valid. The
 * open checkbox is mirrored into openChecked, which is sent on Save and exposed through isOpenTS.
 */
package org.cytato.portlets.user.timeseries.client.ts;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.Checkbox;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.CheckboxListenerAdapter;
import com.gwtext.client.widgets.form.event.FieldListener;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class SaveTimeSeriesWindow extends Window {

	protected TextField titleField;
	protected TextArea descriptionArea;
	protected TextField rightsField;
	protected Checkbox open;
	/**
	 * Starts true to match the checkbox's initial state and is updated by the checkbox listener on
	 * every change.
	 */
	protected boolean openChecked=true; 
	protected Button saveButton;
	
	public SaveTimeSeriesWindow(final GWTTS ts) {
		setTitle("Save", "ts-save-icon");

		setModal(true);
		setWidth(500);
		setHeight(445);
		setLayout(new FitLayout());

		FormPanel form = new FormPanel();
		form.setLabelWidth(65);
		form.setBorder(false);
		form.setPaddings(4);;
		
		// Attached to title and rights, so each validity change re-evaluates the Save button.
		FieldListener fieldListener=new TextFieldListenerAdapter(){
			public void onInvalid(Field field, String msg) {
				checkFields();
			}
			public void onValid(Field field) {
				checkFields();
			}
		};
		
		FieldSet sourceTimeSeries=new FieldSet();
		sourceTimeSeries.setTitle("Source Time Series");
		TextField sourceTSNameField= new TextField("Name", "tsName");
		sourceTSNameField.setReadOnly(true);
		sourceTSNameField.setValue(ts.getTitle());
		Util.setFieldUnEditable(sourceTSNameField);
		sourceTimeSeries.add(sourceTSNameField,new AnchorLayoutData("100%"));
		TextField sourceTSIdField= new TextField("Id", "timeseries");
		sourceTSIdField.setReadOnly(true);
		sourceTSIdField.setValue(ts.getId());
		Util.setFieldUnEditable(sourceTSIdField);
		sourceTimeSeries.add(sourceTSIdField,new AnchorLayoutData("100%"));
		form.add(sourceTimeSeries,new AnchorLayoutData("100%"));
		
		FieldSet newTimeSeries=new FieldSet();
		newTimeSeries.setTitle("New Time Series");
		
		titleField=new TextField("Title", "title");
		titleField.setTabIndex(0);
		// With the maximum length from Settings and blanks not allowed, an empty title or one
		// longer than that limit is invalid and keeps Save disabled.
		titleField.setMaxLength(Settings.getInstance().getMaxTitleLenght());
		titleField.setValue(ts.getTitle());
		titleField.setAllowBlank(false);
		titleField.addListener(fieldListener);
		newTimeSeries.add(titleField,new AnchorLayoutData("-20"));

		descriptionArea = new TextArea("Description","description");
		descriptionArea.setValue(ts.getDescription());
		descriptionArea.setHeight(90);
		descriptionArea.setTabIndex(1);
		newTimeSeries.add(descriptionArea,new AnchorLayoutData("-20"));

		// Declared as TextField but built as a TextArea, so the rights text can span several
		// lines.
		rightsField = new TextArea("Rights","rights");
		rightsField.setValue(ts.getRights());
		rightsField.setHeight(80);
		rightsField.setTabIndex(2);
		// A blank rights value makes the field invalid, which keeps Save disabled through
		// checkFields.
		rightsField.setAllowBlank(false);
		rightsField.addListener(fieldListener);
		newTimeSeries.add(rightsField,new AnchorLayoutData("-20"));
		form.add(newTimeSeries,new AnchorLayoutData("100%"));

		
		open = new Checkbox("Open the new Time Series after the saving operation");
		open.setTabIndex(3);
		open.setChecked(true);
		open.addListener(new CheckboxListenerAdapter(){
			public void onCheck(Checkbox field, boolean checked) {
				openChecked=checked;
			}
		});
		form.add(open);
		add(form);
		setButtonAlign(Position.CENTER);
		
		saveButton = new Button("Save");
		saveButton.setTabIndex(4);
		// Starts disabled even with pre-filled values; it is enabled only after a validation event
		// from title or rights.
		saveButton.setDisabled(true);
		saveButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Sends the source ts, the edited texts and the open choice, then closes without
				// waiting for the save to finish.
				TSPortletManager.getInstance().saveTS(ts,titleField.getText(),descriptionArea.getText(),rightsField.getText(),openChecked);
				close();
			}

		});
		addButton(saveButton);
		
		Button cancelButton = new Button("Cancel");
		cancelButton.setTabIndex(5);
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}

		});
		addButton(cancelButton);
		
	}
	
	/**
	 * The validity of both the title and the rights field decides the Save state.
	 */
	protected void checkFields(){
		// isValid(true) is checked for each field, so for example a valid title with blank rights
		// leaves Save disabled.
		Log.trace("checkFields csvName: "+titleField.isValid(true));
		if((titleField.isValid(true)) && rightsField.isValid(true))
			saveButton.setDisabled(false);
		else
			saveButton.setDisabled(true);
	}

	/**
	 * Return the OpenTS check box state
	 * @return <code>true</code> if the check box is checked
	 * <code>false</code> otherwise
	 */
	public boolean isOpenTS() {
		// Reflects the last checkbox event; it is true if the user never unchecked the box.
		return openChecked;
	}
	
}
