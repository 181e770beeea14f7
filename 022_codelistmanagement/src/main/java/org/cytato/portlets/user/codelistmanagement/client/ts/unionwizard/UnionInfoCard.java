/*
 * Wizard card that collects the union's title, description and rights in a form, and hands the
 * entered text to the shared UnionStatus when the card is left. Whether the title is valid decides
 * if the Next button is enabled. A shared validator rejects null or empty values, and a listener
 * re-runs checkFields on every valid, invalid or change event of the title field.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard;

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
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

public class UnionInfoCard extends WizardCard {

	protected TextField unionTitle;
	protected TextArea unionDescription;
	protected TextField unionRights;
	protected UnionStatus unionStatus;

	
	/**
	 * @param importStatus
	 */
	public UnionInfoCard(UnionStatus importStatus) {
		super("Union Time Series information", "Step 3 of 5 - Complete");
		this.unionStatus=importStatus;

		FormPanel csvInfoPanel = new FormPanel();
		csvInfoPanel.setLabelWidth(70);
		csvInfoPanel.setPaddings(5);
		
		// Accepts any string of length one or more, so input made only of spaces still passes;
		// both title and rights use it.
		Validator fieldValidator = new Validator() {
			public boolean validate(String value) throws ValidationException {

				if (value == null)
					return false;
				if (value.length() == 0)
					return false;
				return true;
			}
		};

		// If a field is invalid enable or disable the next button on the card
		FieldListener fieldListener = new TextFieldListenerAdapter() {

			public void onInvalid(Field field, String msg) {
				Log.trace("onInvalid");
				checkFields();
			}

			public void onValid(Field field) {
				Log.trace("onValid");
				checkFields();
			}

			public void onChange(Field field, Object newVal, Object oldVal) {
				Log.trace("onChange");
				checkFields();
			}

		};

		unionTitle = new TextField("*Title", "title");
		unionTitle.setWidth(250);
		unionTitle.setTabIndex(0);
		unionTitle.setAllowBlank(false);
		unionTitle.setMaxLength(Settings.getInstance().getMaxTitleLenght());
		unionTitle.setValidator(fieldValidator);
		// Only the title has this listener, so edits to description or rights never re-run
		// checkFields.
		unionTitle.addListener(fieldListener);
		csvInfoPanel.add(unionTitle);
		
		unionDescription = new TextArea("Description", "description");
		unionDescription.setWidth(250);
		unionDescription.setTabIndex(1);
		csvInfoPanel.add(unionDescription);
		
		unionRights = new TextArea("*Rights", "rights");
		unionRights.setWidth(250);
		unionRights.setTabIndex(2);
		unionRights.setAllowBlank(false);
		unionRights.setValidator(fieldValidator);
		csvInfoPanel.add(unionRights);
	
		csvInfoPanel.add(new HTML("* required fields"));
				
		setContent(csvInfoPanel);
	
	}

	/**
	 * Checks if the title field is valid and enable/disable next button
	 */
	protected void checkFields(){
		
		Log.trace("checkFields csvName: "+unionTitle.isValid(true));

		if (unionTitle.isValid(true)) 
			setEnableNextButton(true);
		else 
			setEnableNextButton(false);
	}
	
	@Override
	public void setup() {
		
		// Re-evaluates on each entry to the card, so Next reflects a title kept from an earlier
		// visit; the rights field plays no part in enabling Next.
		checkFields();	
	}

	/* Stores the entered values into the union status */
	@Override
	public void dispose() {
		unionStatus.setUnionTitle(unionTitle.getText());
		unionStatus.setUnionDescription(unionDescription.getText());
		// Source has no input field on this card and is always stored as an empty string; all
		// values are written even when blank, because dispose does no validation of its own.
		unionStatus.setUnionSource("");
		unionStatus.setUnionRights(unionRights.getText());
		
	}
	
}
