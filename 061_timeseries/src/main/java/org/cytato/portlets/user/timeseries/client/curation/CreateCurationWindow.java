/*
 * Modal form that turns a CSV into a new time series. It shows the source CSV's id and name
 * read-only and pre-fills the title and description from that CSV. On Create it hands the CSV, the
 * entered texts and the open-after flag to TSPortletManager.createCuration, then closes. The
 * title's validity drives the Create button through checkFields, and the checkbox state is
 * mirrored into openChecked, which isOpenCuration exposes.
 */
package org.cytato.portlets.user.timeseries.client.curation;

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
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * The Class CreateCurationWindow.
 *
 */
public class CreateCurationWindow extends Window {

	/** The title field. */
	protected TextField titleField;

	/** The description area. */
	protected TextArea descriptionArea;

	/** The open after creation checkbox. */
	protected Checkbox openAfterCreation;

	/** The open checked. */
	protected boolean openChecked = true;

	/** The create button. */
	protected Button createButton;

	/**
	 * Instantiates a new create curation window.
	 *
	 * @param csv the source CSV
	 */
	public CreateCurationWindow(GWTCSV csv) {
		super();
		setTitle("Create a Time Series", "ts-new-icon");
		this.setModal(true);
		this.setWidth(500);
		this.setHeight(360);
		this.setLayout(new FitLayout());

		FormPanel form = new FormPanel();
		form.setLabelWidth(65);
		form.setBorder(false);
		form.setPaddings(4);

		// The same listener handles both validation events, and each valid or invalid event
		// re-runs checkFields, the only place Create gets enabled.
		FieldListener fieldListener = new TextFieldListenerAdapter() {

			@Override
			public void onInvalid(Field field, String msg) {
				checkFields();
			};

			@Override
			public void onValid(Field field) {
				checkFields();
			}
		};

		FieldSet sourceCSV = new FieldSet();
		sourceCSV.setTitle("Source CSV");

		// Id and name are shown read-only and made uneditable through Util, so only the title and
		// description feed the new time series.
		TextField csvIdField = new TextField("Id", "csv");
		csvIdField.setReadOnly(true);
		csvIdField.setValue(csv.getId());
		Util.setFieldUnEditable(csvIdField);

		sourceCSV.add(csvIdField, new AnchorLayoutData("100%")); 

		TextField csvNameField = new TextField("Name", "csv");
		csvNameField.setReadOnly(true);
		csvNameField.setValue(csv.getTitle());
		Util.setFieldUnEditable(csvNameField);

		sourceCSV.add(csvNameField, new AnchorLayoutData("100%")); 

		form.add(sourceCSV, new AnchorLayoutData("100%")); 

		FieldSet newTimeSeries = new FieldSet();
		newTimeSeries.setTitle("New Time Series");
		titleField = new TextField("Title", "title");
		titleField.setValue(csv.getTitle());
		titleField.setTabIndex(0);
		// Title length is capped by the Settings value and a blank title is invalid; these are the
		// rules checkFields tests.
		titleField.setMaxLength(Settings.getInstance().getMaxTitleLenght());
		titleField.setAllowBlank(false);
		titleField.addListener(fieldListener);
		newTimeSeries.add(titleField, new AnchorLayoutData("-20")); 
		

		descriptionArea = new TextArea("Description", "description");
		descriptionArea.setValue(csv.getDescription());
		descriptionArea.setHeight(90);
		descriptionArea.setTabIndex(1);
		newTimeSeries.add(descriptionArea, new AnchorLayoutData("-20")); 
		
		form.add(newTimeSeries, new AnchorLayoutData("100%")); 
		
		openAfterCreation = new Checkbox("Open the Time Series after the creation");
		openAfterCreation.setTabIndex(2);
		// Starting checked matches the initial openChecked value of true, and the listener keeps
		// the field in step after each toggle.
		openAfterCreation.setChecked(true);
		openAfterCreation.addListener(new CheckboxListenerAdapter() {

			@Override
			public void onCheck(Checkbox field, boolean checked) {
				openChecked = checked;
			}
		});

		form.add(openAfterCreation);
		
		add(form);
		
		this.setButtonAlign(Position.CENTER);  
		this.createButton = new Button("Create");
		// Create starts disabled and changes state only when the title field fires a valid or
		// invalid event.
		createButton.setDisabled(true);
		createButton.setTabIndex(3);
		createButton.addListener(new ButtonListenerAdapter(){  

			public void onClick(Button button, EventObject e) {  
				// The texts are read at click time, so the values sent are whatever the fields
				// hold at that moment.
				TSPortletManager.getInstance().createCuration(csv, titleField.getText(), descriptionArea.getText(), openChecked);
				close();
			}  
		});  
		addButton(createButton);  
		Button cancelButton = new Button("Cancel");
		cancelButton.setTabIndex(4);
		cancelButton.addListener(new ButtonListenerAdapter(){  

			public void onClick(Button button, EventObject e) { 
				close() ;
			}  
		});  
		addButton(cancelButton);  		
	}

	/**
	 * Check fields.
	 */
	protected void checkFields() {
		Log.trace("checkFields csvName: "+titleField.isValid(true));
		// isValid(true) validates without marking the field; a valid title enables Create and
		// anything else disables it.
		if(titleField.isValid(true)) {
			createButton.setDisabled(false);
		} else {
			createButton.setDisabled(true);
		}
	}

	/**
	 * Checks if is open curation.
	 *
	 * @return true, if is open curation
	 */
	public boolean isOpenCuration() {
		// Reflects the checkbox's last state, which is true until the user unchecks it.
		return openChecked;
	}


}
