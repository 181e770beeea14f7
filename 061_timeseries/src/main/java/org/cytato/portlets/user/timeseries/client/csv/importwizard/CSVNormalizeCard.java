/*
 * Wizard step where the user can opt into normalizing the CSV: pick which imported columns to
 * normalize and name the resulting normalized and value columns. setup refills an in-memory grid
 * with one row per imported header, keeping each header's original index. The checkbox enables or
 * disables the form; while it is checked, Next needs both names and at least one selected row, and
 * while unchecked Next is enabled. dispose writes the choice, the names and a per-header flag
 * array into CSVImportStatus.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.FieldListener;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.grid.BaseColumnConfig;
import com.gwtext.client.widgets.grid.CheckboxColumnConfig;
import com.gwtext.client.widgets.grid.CheckboxSelectionModel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;

import java.util.Arrays;

import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class CSVNormalizeCard extends WizardCard {

	protected CSVImportStatus importStatus;
	protected CheckBox normalizeCheckBox;
	protected Grid normalizePanel;
	protected TextField normalizedColumnName;
	protected TextField valueColumnName;
	protected ImportWizard importWizard;
	protected FormPanel normalizeInfoPanel;

	protected Store store;
	protected RecordDef recordDef;
	protected CheckboxSelectionModel cbSelectionModel;

	public CSVNormalizeCard(final CSVImportStatus importStatus,
			ImportWizard importWizard) {
		super("CSV normalization", "Step 4 of 7");

		this.importStatus = importStatus;
		this.importWizard = importWizard;

		VerticalPanel panel = new VerticalPanel();
		panel.setSpacing(2);

		normalizeCheckBox = new CheckBox("Normalize the CSV");
		normalizeCheckBox.setTabIndex(0);
		// Starts unchecked; the constructor ends with setEnabledNormalizePanel, so the form starts
		// disabled and Next enabled.
		normalizeCheckBox.setValue(false);
		normalizeCheckBox.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				setEnabledNormalizePanel();
			}
		});
		panel.add(normalizeCheckBox);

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

		normalizeInfoPanel = new FormPanel();
		normalizeInfoPanel.setLabelWidth(170);
		normalizeInfoPanel.setPaddings(5);

		normalizedColumnName = new TextField("Normalized column name");
		normalizedColumnName.setWidth(270);
		normalizedColumnName.setTabIndex(1);
		normalizedColumnName.setAllowBlank(false);
		normalizedColumnName.addListener(fieldListener);
		normalizeInfoPanel.add(normalizedColumnName);

		valueColumnName = new TextField("Value column name");
		valueColumnName.setWidth(270);
		valueColumnName.setTabIndex(2);
		valueColumnName.setAllowBlank(false);
		valueColumnName.addListener(fieldListener);
		normalizeInfoPanel.add(valueColumnName);

		cbSelectionModel = new CheckboxSelectionModel();
		// Selection changes re-check only while normalization is on; otherwise checkFields would
		// disable Next although no normalization input is needed.
		cbSelectionModel.addListener(new RowSelectionListenerAdapter() {
			@Override
			public void onSelectionChange(RowSelectionModel sm) {
				if (normalizeCheckBox.getValue()) {
					checkFields();
				}
			}
		});

		// Record definition
		recordDef = new RecordDef(new FieldDef[] {
				new IntegerFieldDef("field"), new StringFieldDef("label") });

		GridPanel grid = new GridPanel();

		// The store starts with no data; rows are added in setup.
		MemoryProxy proxy = new MemoryProxy(new Object[][] {});

		ArrayReader reader = new ArrayReader(recordDef);

		store = new Store(proxy, reader);
		store.setAutoLoad(true);
		grid.setStore(store);

		BaseColumnConfig columns[] = new BaseColumnConfig[] {
				new CheckboxColumnConfig(cbSelectionModel),
				new ColumnConfig("Field #", "field", 50),
				new ColumnConfig("Label", "label", 70, true, null, "label") };

		ColumnModel columnModel = new ColumnModel(columns);
		grid.setColumnModel(columnModel);

		grid.setFrame(true);
		grid.setStripeRows(true);

		grid.setAutoExpandColumn("label");

		grid.setSelectionModel(cbSelectionModel);

		grid.setWidth(465);
		grid.setHeight(280);

		grid.setFrame(true);
		grid.setTitle("Columns to normalize (At least one have to be selected):");

		normalizeInfoPanel.add(grid);

		panel.add(normalizeInfoPanel);

		setContent(panel);

		setEnabledNormalizePanel();
	}

	/**
	 * Next depends on the two name fields and on at least one column being selected in the grid.
	 */
	protected void checkFields() {
		Log.trace("checkFields normalizedColumnName: "
				+ normalizedColumnName.isValid(true) + " valueColumnName: "
				+ valueColumnName.isValid(true));
		if (normalizedColumnName.isValid(true) && valueColumnName.isValid(true)
				&& cbSelectionModel.getSelections().length > 0) {
			setEnableNextButton(true);
		} else {
			setEnableNextButton(false);
		}
	}

	/**
	 * Disabling the form keeps its values; unchecking enables Next whatever the fields hold,
	 * checking hands the decision to checkFields.
	 */
	protected void setEnabledNormalizePanel() {
		boolean enabled = normalizeCheckBox.getValue();
		normalizeInfoPanel.setDisabled(!enabled);
		if (enabled) {
			checkFields();
		} else {
			setEnableNextButton(true);
		}
	}

	@Override
	public void setup() {
		normalizeCheckBox.setFocus(true);

		Log.trace("Started updating column list");

		// only the columns selected for import are offered for normalization
		boolean[] toImport = importStatus.getColumnImports();
		int i = 0;
		// Clearing first keeps rows from doubling when the user returns to this card.
		store.removeAll();
		// i counts every header, not only added rows, so "field" is the header's position; headers
		// A, B, C with import flags true, false, true give rows (0, A) and (2, C).
		for (String label : importStatus.getHeaders()) {
			if (toImport[i]) {
				Record row = recordDef.createRecord(new Object[] { i, label });
				store.add(row);
			}
			i++;
		}
		store.commitChanges();
	}

	@Override
	public void dispose() {
		if (normalizeCheckBox.getValue()) {
			importStatus.setNormalize(true);
			importStatus.setNormalizedColumnName(normalizedColumnName.getText());
			importStatus.setValueColumnName(valueColumnName.getText());
			// Sized to the whole header list so it indexes like the import flags; unselected and
			// non-imported columns stay false, so selecting row (2, C) above gives [false, false,
			// true].
			boolean[] toNormalize = new boolean[importStatus.getHeaders()
					.size()];
			Arrays.fill(toNormalize, false);
			Record[] records = cbSelectionModel.getSelections();
			for (int i = 0; i < records.length; i++) {
				Record record = records[i];
				int fieldNumber = record.getAsInteger("field");
				toNormalize[fieldNumber] = true;
			}
			importStatus.setColumnToNormalizeFlags(toNormalize);
		} else {
			// When unchecked, previously stored names and normalize flags are left in the status.
			importStatus.setNormalize(false);
		}
	}

}
