/*
 * Wizard step that collects the title, description, source and rights for the new CSV. Title,
 * source and rights share one validator and one listener that calls checkFields on every change,
 * valid or invalid event, so Next tracks whether those three fields hold text. setup proposes a
 * title from the stored server file name, and dispose copies all four texts into the shared
 * CSVImportStatus for the later cards.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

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

import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class CSVInfoCard extends WizardCard {

	protected TextField csvTitle;
	protected TextArea csvDescription;
	protected TextField csvSource;
	protected TextField csvRights;
	protected CSVImportStatus importStatus;

	public CSVInfoCard(CSVImportStatus importStatus) {
		super("CSV information", "Step 5 of 7");
		this.importStatus = importStatus;

		FormPanel csvInfoPanel = new FormPanel();
		csvInfoPanel.setLabelWidth(70);
		csvInfoPanel.setPaddings(5);

		// Rejects null and empty values only; a value of just spaces, such as "  ", has length 2
		// and passes.
		Validator fieldValidator = new Validator() {

			@Override
			public boolean validate(String value) throws ValidationException {
				if (value == null)
					return false;
				if (value.length() == 0)
					return false;

				return true;
			}

		};

		// Each event re-runs checkFields, so the Next button follows the fields as the user types.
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

			@Override
			public void onChange(Field field, Object newVal, Object oldVal) {
				Log.trace("onChange");
				checkFields();
			}
		};

		csvTitle = new TextField("*Title", "title");
		csvTitle.setWidth(370);
		csvTitle.setTabIndex(0);
		// The title length cap comes from Settings.
		csvTitle.setMaxLength(Settings.getInstance().getMaxTitleLenght());
		csvTitle.setAllowBlank(false);
		csvTitle.setValidator(fieldValidator);
		csvTitle.addListener(fieldListener);
		csvInfoPanel.add(csvTitle);

		// Description gets no validator and no listener, so it is optional and never affects Next.
		csvDescription = new TextArea("Description", "description");
		csvDescription.setWidth(370);
		csvDescription.setHeight(90);
		csvDescription.setTabIndex(1);
		csvInfoPanel.add(csvDescription);

		csvSource = new TextField("*Source", "source");
		csvSource.setWidth(370);
		csvSource.setTabIndex(2);
		csvSource.setMaxLength(Settings.getInstance().getMaxSourceLenght());
		csvSource.setAllowBlank(false);
		csvSource.setValidator(fieldValidator);
		csvSource.addListener(fieldListener);
		csvInfoPanel.add(csvSource);

		// Rights is required. It is checked by checkFields together with title and source,
		// so Rights gates Next.
		csvRights = new TextArea("*Rights", "rights");
		csvRights.setWidth(370);
		csvRights.setHeight(80);
		csvRights.setTabIndex(3);
		csvRights.setAllowBlank(false);
		csvRights.setValidator(fieldValidator);
		csvRights.addListener(fieldListener);
		csvInfoPanel.add(csvRights);

		csvInfoPanel.add(new HTML("* required fields"));

		// Add the form to the card that it should be added to
		setContent(csvInfoPanel);
	}

	/**
	 * Next is enabled only while title, source and rights are valid. Passing true to isValid checks
	 * the value without marking the field.
	 */
	protected void checkFields() {
		Log.trace("checkFields csvName: " + csvTitle.isValid(true)
				+ " csvProvenance: " + csvSource.isValid(true));

		if (csvTitle.isValid(true) && csvSource.isValid(true) && csvRights.isValid(true)) {
			setEnableNextButton(true);
		} else {
			setEnableNextButton(false);
		}
	}

	@Override
	public void setup() {
		String titleCandidate = Util.cleanFilename(importStatus
				.getServerlFileName());
		// checkFields is called directly after prefilling, so Next reflects the proposed title as
		// soon as the card is shown.
		csvTitle.setValue(titleCandidate);
		checkFields();
	}

	@Override
	public void dispose() {
		// Texts are copied as typed, with no trimming, so surrounding spaces reach the status.
		importStatus.setCsvTitle(csvTitle.getText());
		importStatus.setCsvDescription(csvDescription.getText());
		importStatus.setCsvSource(csvSource.getText());
		importStatus.setCsvRights(csvRights.getText());
	}

}
