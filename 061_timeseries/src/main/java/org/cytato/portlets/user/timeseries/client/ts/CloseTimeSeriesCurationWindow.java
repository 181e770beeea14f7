/*
 * Modal form that collects the title, description and rights of the time series made by closing a
 * curation, and hands them to TSPortletManager.closeTSCuration. The source curation's id and title
 * are shown read-only, and the editable fields start from the curation's own values. Validation
 * events from the title and rights fields drive checkFields, which enables Create. The checkbox
 * state is mirrored into openChecked and sent along with the texts.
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
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class CloseTimeSeriesCurationWindow extends Window {

	protected TextField titleField;
	protected TextArea descriptionArea;
	protected TextField rightsField;
	protected Checkbox open;
	/**
	 * Mirrors the open checkbox and starts true to match its initial checked state; this is the
	 * value passed on Create.
	 */
	protected boolean openChecked=true; 
	protected Button createButton;
	
	public CloseTimeSeriesCurationWindow(final GWTCuration curation) {
		
		setTitle("Close Time Series Curation", "ts-close-curation-icon");

		setModal(true);
		setWidth(500);
		setHeight(445);
		setLayout(new FitLayout());

		FormPanel form = new FormPanel();
		form.setLabelWidth(65);
		form.setBorder(false);
		form.setPaddings(4);;
		
		// Shared by the title and rights fields, so a change in either one's validity re-runs
		// checkFields.
		FieldListener fieldListener=new TextFieldListenerAdapter(){
			public void onInvalid(Field field, String msg) {
				checkFields();
			}
			public void onValid(Field field) {
				checkFields();
			}
		};
		
		FieldSet sourceTimeSeries=new FieldSet();
		sourceTimeSeries.setTitle("Source Curation");
		// Read-only and made uneditable through Util, so the user sees the source curation but
		// cannot change it.
		TextField sourceCurationIdField= new TextField("Id", "curation");
		sourceCurationIdField.setReadOnly(true);
		sourceCurationIdField.setValue(curation.getId());
		Util.setFieldUnEditable(sourceCurationIdField);
		sourceTimeSeries.add(sourceCurationIdField,new AnchorLayoutData("100%"));
		TextField sourceCurationNameField= new TextField("Name", "curationName");
		sourceCurationNameField.setReadOnly(true);
		sourceCurationNameField.setValue(curation.getTitle());
		Util.setFieldUnEditable(sourceCurationNameField);
		sourceTimeSeries.add(sourceCurationNameField,new AnchorLayoutData("100%"));
		form.add(sourceTimeSeries,new AnchorLayoutData("100%"));
		
		FieldSet newTimeSeries=new FieldSet();
		newTimeSeries.setTitle("New Time Series");
		
		titleField=new TextField("Title", "title");
		titleField.setValue(curation.getTitle());
		titleField.setTabIndex(0);
		// The maximum length comes from Settings; together with setAllowBlank(false) it decides
		// whether the title is valid.
		titleField.setMaxLength(Settings.getInstance().getMaxTitleLenght());
		titleField.setAllowBlank(false);
		titleField.addListener(fieldListener);
		newTimeSeries.add(titleField,new AnchorLayoutData("-20"));

		descriptionArea = new TextArea("Description","description");
		descriptionArea.setHeight(90);
		descriptionArea.setTabIndex(1);
		descriptionArea.setValue(curation.getDescription());
		newTimeSeries.add(descriptionArea,new AnchorLayoutData("-20"));

		// Declared as TextField but built as a TextArea, so the rights text can span several
		// lines.
		rightsField = new TextArea("Rights","rights");
		rightsField.setHeight(80);
		rightsField.setTabIndex(2);
		rightsField.setValue(curation.getRights());
		rightsField.setAllowBlank(false);
		rightsField.addListener(fieldListener);
		newTimeSeries.add(rightsField,new AnchorLayoutData("-20"));
		form.add(newTimeSeries,new AnchorLayoutData("100%"));

		
		open = new Checkbox("Open the Time Series after the closure");
		open.setTabIndex(3);
		open.setChecked(true);
		open.addListener(new CheckboxListenerAdapter(){
			public void onCheck(Checkbox field, boolean checked) {
				openChecked=checked;
			}
		});
		form.add(open);
		

		setButtonAlign(Position.CENTER);
		
		createButton = new Button("Create");
		createButton.setTabIndex(4);
		// Starts disabled even though the title is pre-filled; only a validation event on title or
		// rights can enable it.
		createButton.setDisabled(true);
		createButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Sends the curation with the edited texts and the open choice, and the window
				// closes right after without waiting for the result.
				TSPortletManager.getInstance().closeTSCuration(curation,titleField.getText(),descriptionArea.getText(),rightsField.getText(),openChecked);
				close();
			}

		});
		addButton(createButton);
		
		Button cancelButton = new Button("Cancel");
		cancelButton.setTabIndex(5);
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}

		});
		addButton(cancelButton);
		add(form);

	}
	
	/**
	 * Only the title's validity is tested here; rights events also call this method, but the
	 * rights value does not change the result.
	 */
	protected void checkFields(){
		Log.trace("checkFields csvName: "+titleField.isValid(true));
		if((titleField.isValid(true)))
			createButton.setDisabled(false);
		else
			createButton.setDisabled(true);
	}
	
}
