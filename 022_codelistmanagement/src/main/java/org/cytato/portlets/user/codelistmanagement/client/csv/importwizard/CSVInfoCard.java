/*
 * Collects the CSV name and description in the third wizard card. Next is enabled only while the
 * name passes validation. setup prefills the name from the cleaned server file name. dispose
 * copies both values into the shared CSVImportStatus, where CSVCreationCard reads them.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.ValidationException;
import com.gwtext.client.widgets.form.Validator;
import com.gwtext.client.widgets.form.event.FieldListener;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;

import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

/**
 * 
 * <ul>
 * <li>Takes the CSV title</li>
 * <li>Takes the CSV description </li>
 * </ul> 
 * Next page: {@link CSVCreationCard}.
 *         
 */
public class CSVInfoCard extends WizardCard {
	
	protected TextField csvTitle;
	protected TextArea csvDescription;
	protected CSVImportStatus importStatus;
	

	public CSVInfoCard(final CSVImportStatus importStatus) {
		super("CSV information", "Step 3 of 5");

		this.importStatus = importStatus;
		FormPanel csvInfoPanel = new FormPanel(); 
		csvInfoPanel.setLabelWidth(70);
		csvInfoPanel.setPaddings(5);

		// Rejects null and empty values; whitespace passes, e.g. "  " has length 2 and is
		// accepted.
		final Validator fieldValidator = new Validator() {

			public boolean validate(String value) throws ValidationException {
				if (value == null)
					return false;
				return (value.length() == 0?false:true);
			}
		};

		// Every validity or change event on the title recomputes whether Next is enabled.
		FieldListener fieldListener = new TextFieldListenerAdapter() {
			@Override
			public void onInvalid(Field field, String msg) {
				Log.trace("onInvalid");
				checkFields();
			}
			@Override
			public void onValid(Field field) {
				Log.trace("onValid");
				checkFields();
			}
			public void onChange(Field field, Object newVal, Object oldVal) {
				Log.trace("onChange");
				checkFields();
			}
		};

		csvTitle = new TextField("*Name", "name");
		csvTitle.setWidth(370);
		csvTitle.setTabIndex(0);
		// The length limit comes from Settings.
		csvTitle.setMaxLength(Settings.getInstance().getMaxTitleLenght());
		csvTitle.setAllowBlank(false);
		csvTitle.setValidator(fieldValidator);
		csvTitle.addListener(fieldListener);
		csvInfoPanel.add(csvTitle);
		
		csvDescription = new TextArea("Description", "description");
		csvDescription.setWidth(370);
		csvDescription.setHeight(90);
		csvDescription.setTabIndex(1);
		csvInfoPanel.add(csvDescription);
		
		csvInfoPanel.add(new HTML("* required fields"));

		setContent(csvInfoPanel);
	}
	
	/**
	 * Enables Next exactly when the title is valid; the description is never checked, so an empty
	 * description is accepted.
	 */
	protected void checkFields(){
		
		Log.trace("checkFields csvName: " + csvTitle.isValid(true));
				
		if(csvTitle.isValid(true))
			this.setEnableNextButton(true);
		else
			this.setEnableNextButton(false);
		
	}
	
	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard#setup()
	 */
	@Override
	public void setup() {
		// the title candidate is the cleaned server file name
		String titleCandidate = importStatus.getServerlFileName();
		titleCandidate = Util.cleanFilename(titleCandidate);
		csvTitle.setValue(titleCandidate);
		// Called after the value is set, so Next reflects the prefilled title at once.
		checkFields();
	}
	
	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard#dispose()
	 */
	@Override
	public void dispose() {
		// The typed values reach importStatus only here, so the next card's setup must run after
		// this.
		importStatus.setCsvName(csvTitle.getText());
		importStatus.setCsvDescription(csvDescription.getText());
	}
	
}
