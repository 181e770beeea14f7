/*
 * A GWT panel for editing one data grid column's configuration: its label and whether the column
 * is a code list dimension, an attribute, a value or undefined. setupColumnConfig fetches the code
 * lists from the curation service on first use, then clones the given config twice, into a working
 * copy and an untouched original. Every widget change rebuilds the working copy through
 * updateCurrentConf. Accept compares the working copy with the original and chains async calls:
 * label save, then an optional type-specific confirmation, then a server check of the values, then
 * either the config save or a switch to error edit mode. The panel is masked during server calls,
 * and save failures go through cancelEditing, which unmasks, hides the panel and puts the grid
 * back into read-only mode.
 */
package org.cytato.portlets.user.timeseries.client.datagrid;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.MessageBoxConfig;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.WindowListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.timeseries.client.PortletMode;
import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.datagrid.column.DataGridColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSAttributeColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSUndefinedColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSValueColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.datagrid.rd.CodeListSelectionTrigger;
import org.cytato.portlets.user.timeseries.client.datagrid.window.CodeListGuessWindow;
import org.cytato.portlets.user.timeseries.client.datagrid.window.CodeListSelectionListener;
import org.cytato.portlets.user.timeseries.client.datagrid.window.GuessedCodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.window.SampleWindow;
import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * A panel for choosing column configuration.
 * 
 */
public class DataGridConfigPanel extends Panel {

	/**
	 * Code lists keyed by the string form of their id. Null means they have not been loaded yet,
	 * which makes setupColumnConfig call loadDimensions first.
	 */
	protected HashMap<String, CodeList> keyFamilies;
	/**
	 * Working copy being edited. updateCurrentConf replaces it with a new object of the matching
	 * column subclass each time the widgets change.
	 */
	protected TSColumnConfig configUnderEdit;
	/**
	 * Snapshot taken when editing starts, used by acceptConfig to decide what must be sent to the
	 * server.
	 */
	protected TSColumnConfig originalConfigUnderEdit;
	protected DataGridColumn columnUnderEdit;

	protected RadioButton dimensionRadio;
	protected TextBox labelField;
	protected CodeListSelectionTrigger codeListSelectionTrigger;
	protected ListBox keyList;
	protected RadioButton attributeRadio;
	protected ListBox attributeTypeList;
	protected RadioButton valueRadio;
	protected ListBox valueTypeList;
	protected RadioButton undefinedRadio;
	protected Button checkButton;
	protected Button acceptButton;
	protected CodeListGuessWindow guessWindow;
	protected DataGridPanel dataGridPanel;
	protected Button sampleButton;

	public DataGridConfigPanel(DataGridPanel dataGridPanel) {
		super("Column properties");
		this.dataGridPanel = dataGridPanel;
		// The panel starts hidden, and cancelEditing hides it again.
		this.setVisible(false);
		HorizontalPanel editPanel = new HorizontalPanel();
		editPanel.setSpacing(2);

		// label
		VerticalPanel labelPanel = new VerticalPanel();
		labelPanel.setSpacing(2);
		labelPanel.add(new HTML("Label:"));
		labelField = new TextBox();
		// One handler is shared by the label field, the code list column list and both type lists,
		// so any edit in them rebuilds the working config.
		ChangeHandler labelChangeHandler = new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				updateCurrentConf();

			}
		};
		labelField.addChangeHandler(labelChangeHandler);
		labelPanel.add(labelField);
		editPanel.add(labelPanel);

		// Dimensions
		VerticalPanel dimensionsPanel = new VerticalPanel();
		dimensionsPanel.setSpacing(2);
		// All four radios share the group name "coltype", so selecting one clears the others and
		// only one column kind is active at a time.
		dimensionRadio = new RadioButton("coltype", "is a CodeList");
		dimensionsPanel.add(dimensionRadio);

		HorizontalPanel dimensionsFieldsPanel = new HorizontalPanel();
		dimensionsFieldsPanel.setSpacing(2);

		{
			HorizontalPanel dimensionPanel = new HorizontalPanel();
			dimensionPanel.setSpacing(2);
			dimensionPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
			dimensionPanel.add(new HTML("CodeList:"));

			// Choosing a code list refills the column list from that code list before the config
			// is rebuilt, because updateCurrentConf reads the selected column from keyList.
			// Cancelling the picker changes nothing.
			codeListSelectionTrigger = new CodeListSelectionTrigger(
					new CodeListSelectionListener() {
						@Override
						public void codeListSelected(CodeList codeList) {
							updateFieldList();
							updateCurrentConf();
						}

						@Override
						public void canceled() {

						}
					});
			dimensionPanel.add(codeListSelectionTrigger);
			dimensionsFieldsPanel.add(dimensionPanel);
		}

		{
			HorizontalPanel fieldPanel = new HorizontalPanel();
			fieldPanel.setSpacing(2);
			fieldPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
			fieldPanel.add(new HTML("Column:"));
			keyList = new ListBox(false);
			keyList.addChangeHandler(labelChangeHandler);
			fieldPanel.add(keyList);
			dimensionsFieldsPanel.add(fieldPanel);
		}

		dimensionsPanel.add(dimensionsFieldsPanel);
		// The dimension widgets are always created, because other methods read them, but they are
		// only placed on screen in TIME_SERIES mode.
		if (TimeSeriesPortlet.mode == PortletMode.TIME_SERIES)
			editPanel.add(dimensionsPanel);

		// In VTI mode an empty map is set here, so setupColumnConfig never loads code lists from
		// the server and goes straight to setupConfig.
		if (TimeSeriesPortlet.mode == PortletMode.VTI) {
			keyFamilies = new HashMap<String, CodeList>();
		}

		// attribute
		VerticalPanel attributePanel = new VerticalPanel();
		attributePanel.setSpacing(2);
		attributeRadio = new RadioButton("coltype", "is an Attribute");
		attributePanel.add(attributeRadio);
		HorizontalPanel attributeTypePanel = new HorizontalPanel();
		attributeTypePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		attributeTypePanel.setSpacing(2);
		attributeTypePanel.add(new HTML("Type:"));
		attributeTypeList = new ListBox();

		// Item text shows the type name with a sample, while the item value is the enum constant's
		// toString. updateCurrentConf parses that value back with ValueType.valueOf, and
		// setupAttributeTypeList matches against it.
		for (ValueType type : ValueType.values()) {
			attributeTypeList.addItem(type.getName() + " ("
					+ type.getSample() + ")", type.toString());
		}
		attributeTypeList.addChangeHandler(labelChangeHandler);

		attributeTypePanel.add(attributeTypeList);
		attributePanel.add(attributeTypePanel);
		editPanel.add(attributePanel);

		// value
		VerticalPanel valuePanel = new VerticalPanel();
		valuePanel.setSpacing(2);
		valueRadio = new RadioButton("coltype", "is a Value");
		valuePanel.add(valueRadio);
		HorizontalPanel valueTypePanel = new HorizontalPanel();
		valueTypePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		valueTypePanel.setSpacing(2);
		valueTypePanel.add(new HTML("Type:"));
		valueTypeList = new ListBox();

		for (ValueType type : ValueType.values()) {
			valueTypeList.addItem(type.getName() + " ("
					+ type.getSample() + ")", type.toString());
		}
		valueTypeList.addChangeHandler(labelChangeHandler);

		valueTypePanel.add(valueTypeList);
		valuePanel.add(valueTypePanel);
		editPanel.add(valuePanel);

		// undefined
		VerticalPanel undefinedPanel = new VerticalPanel();
		undefinedPanel.setSpacing(2);
		undefinedRadio = new RadioButton("coltype", "is undefined");
		undefinedPanel.add(undefinedRadio);
		editPanel.add(undefinedPanel);

		// A radio click enables only the selected section's widgets and rebuilds the working
		// config for the new column kind.
		ClickHandler radioListener = new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				updatePanels();
			}
		};

		dimensionRadio.addClickHandler(radioListener);
		attributeRadio.addClickHandler(radioListener);
		valueRadio.addClickHandler(radioListener);
		undefinedRadio.addClickHandler(radioListener);

		// BUTTONS

		// sample
		sampleButton = new Button("Sample");
		sampleButton.setTooltip("Show a sample of the Dimension values");
		sampleButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				Log.trace("Show sample");
				showSample();
			}
		});

		// The sample and guess buttons exist only in TIME_SERIES mode, alongside the dimension
		// section.
		if (TimeSeriesPortlet.mode == PortletMode.TIME_SERIES)
			addButton(sampleButton);

		// Starts disabled; updateCurrentConf enables it only while the dimension radio is
		// selected.
		sampleButton.setDisabled(true);

		// guess
		Button guessButton = new Button("Guess");
		guessButton.setTooltip("Guess this field code list");
		guessButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				guessMode();
			}
		});

		if (TimeSeriesPortlet.mode == PortletMode.TIME_SERIES)
			addButton(guessButton);

		// check
		checkButton = new Button("Check");
		checkButton.setTooltip("Check the current configuration");
		checkButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				checkConfig();
			}
		});
		// Starts disabled; updateCurrentConf enables it once the working config has a column type
		// other than UNDEFINED.
		checkButton.setDisabled(true);
		addButton(checkButton);

		// save
		acceptButton = new Button("Accept");
		acceptButton.setTooltip("Accept the configuration");
		acceptButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				acceptConfig();
			}
		});
		addButton(acceptButton);

		// close
		Button cancelButton = new Button("Cancel");
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				cancelEditing();
			}
		});
		addButton(cancelButton);

		add(editPanel);
	}

	/**
	 * Setup the Panel with a new configuration
	 * 
	 * @param column
	 *            the column configuration to use
	 * @param datagridColumn
	 *            the datagrid columns
	 * @param disableValueType
	 *            true if the VALUE option has to be disabled
	 */
	public void setupColumnConfig(TSColumnConfig column,
			DataGridColumn datagridColumn, boolean disableValueType) {
		Log.trace("Edit Panel setupColumnConfig");

		// The value option stays available if the column already is a value or the caller allows
		// it. For example, an attribute column with disableValueType true gets the value radio
		// disabled.
		if (column.getColumnType() == TSColumnType.VALUE || !disableValueType)
			valueRadio.setEnabled(true);
		else
			valueRadio.setEnabled(false);

		// On first use the code lists are fetched asynchronously, and setupConfig runs in the
		// success callback instead of here.
		if (keyFamilies == null) {
			loadDimensions(column, datagridColumn);
		} else
			setupConfig(column, datagridColumn);
	}

	/**
	 * Setup the current config.
	 * 
	 * @param column
	 *            the config to edit
	 * @param datagridColumn
	 *            the datagrid column
	 */
	protected void setupConfig(TSColumnConfig column,
			DataGridColumn datagridColumn) {
		Log.trace("cloning configs " + column);

		// Two separate clones: one is edited and replaced, the other stays fixed for comparisons
		// in acceptConfig.
		configUnderEdit = column.cloneConfig();
		originalConfigUnderEdit = column.cloneConfig();
		columnUnderEdit = datagridColumn;

		Log.trace("configUnderEdit: " + configUnderEdit);
		Log.trace("originalConfigUnderEdit: " + originalConfigUnderEdit);

		if (configUnderEdit != null) {

			labelField.setText(configUnderEdit.getLabel());

			// Selects the radio and preselects the list entry that match the stored config. The
			// updatePanels call that follows then rebuilds configUnderEdit from this widget state.
			switch (configUnderEdit.getColumnType()) {
			case UNDEFINED: {
				undefinedRadio.setValue(true);
				break;
			}
			case VALUE: {
				valueRadio.setValue(true);
				setupValueTypeList(configUnderEdit.getType());
				break;
			}
			case ATTRIBUTE: {
				attributeRadio.setValue(true);
				setupAttributeTypeList(configUnderEdit.getType());
				break;
			}
			case DIMENSION: {
				TSDimensionColumn dColumn = (TSDimensionColumn) configUnderEdit;
				dimensionRadio.setValue(true);
				// The key family id is concatenated with an empty string so it matches the string
				// keys of keyFamilies.
				setupDimensionFieldList("" + dColumn.getKeyFamilyId(),
						dColumn.getkey().getId());
				break;
			}
			}
			updatePanels();
		}
	}

	/**
	 * Load the dimensions from server
	 * 
	 * @param column
	 * @param datagridColumn
	 */
	protected void loadDimensions(final TSColumnConfig column,
			final DataGridColumn datagridColumn) {

		Log.trace("Loading KeyFamily list");

		// The mask blocks input until onSuccess unmasks it. On failure, cancelEditing removes it
		// and closes the editor.
		getEl().mask("Loading KeyFamily list...");

		TimeSeriesPortlet.curationService
				.listCodeList(new AsyncCallback<ArrayList<CodeList>>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error loading dimensions", caught);
						cancelEditing();
						Util.errorAlert("Internal error, please retry.",
								"Error during curation dimension loading",
								caught);
					}

					@Override
					public void onSuccess(ArrayList<CodeList> result) {
						keyFamilies = new HashMap<String, CodeList>();
						for (CodeList keyFamily : result)
							keyFamilies.put("" + keyFamily.getId(), keyFamily);

						// With at least one code list, the first list and its first column become
						// the default dimension choice. With none, the dimension option is
						// disabled and its tooltip explains why.
						if (result.size() > 0) {
							dimensionRadio.setEnabled(true);
							dimensionRadio.setTitle("");
							CodeList firstKF = result.get(0);
							CodeListColumn firstKey = firstKF.getColumns()
									.get(0);
							setupDimensionFieldList(firstKF.getId(),
									firstKey.getId());
						} else {
							dimensionRadio.setEnabled(false);
							dimensionRadio
									.setTitle("There are no Code List on the environment");
						}

						// Rebuilds keyList from the code list now held by the trigger. For
						// dimension columns, setupConfig then selects the stored column again.
						updateFieldList();

						getEl().unmask();

						// Runs only after keyFamilies is filled, because the dimension branch of
						// setupConfig looks code lists up in it.
						setupConfig(column, datagridColumn);
					}
				});
	}

	/**
	 * Shows the given code list in the trigger and fills the column list, selecting fieldId. A
	 * null id leaves both widgets unchanged.
	 */
	protected void setupDimensionFieldList(String keyFamilyId, String fieldId) {

		if (keyFamilyId != null) {
			CodeList kf = keyFamilies.get(keyFamilyId);

			codeListSelectionTrigger.setCodeList(keyFamilyId, kf.getName());

			setCodeListColumn(kf, fieldId);
		}
	}

	/**
	 * Rebuilds the column list from the code list's columns in order and selects the entry whose
	 * id equals fieldId.
	 */
	protected void setCodeListColumn(CodeList kf, String fieldId) {
		keyList.clear();
		int index = 0;
		for (CodeListColumn field : kf.getColumns()) {
			keyList.insertItem(field.getLabel(), field.getId(), index);
			if (field.getId().equals(fieldId))
				keyList.setSelectedIndex(index);
			index++;
		}
	}

	/**
	 * Rebuilds the working config from whichever radio is selected, keeping the same id and the
	 * current label. The label is set on the old object first, so the new object copies it. If the
	 * code list, the column or the type name cannot be resolved, the error is logged and the
	 * previous object stays with only its label updated.
	 */
	protected void updateCurrentConf() {
		Log.trace("updateCurrentConf");

		if (configUnderEdit != null) {
			if (dimensionRadio.getValue()) {
				Log.trace("Updating as dimension");

				configUnderEdit.setLabel(labelField.getText());
				sampleButton.setDisabled(false);

				String keyFamilyId = codeListSelectionTrigger.getCodeListId();
				Log.trace("dimensionId: " + keyFamilyId);

				CodeList kf = keyFamilies.get(keyFamilyId);

				Log.trace("dimension: " + kf);

				if (kf != null) {
					String fieldId = keyList.getValue(keyList
							.getSelectedIndex());

					// Finds the CodeListColumn object whose id equals the selected item value,
					// since TSDimensionColumn takes the column object, not its id.
					CodeListColumn fld = null;
					for (CodeListColumn field : kf.getColumns()) {
						if (field.getId().equals(fieldId)) {
							fld = field;
							break;
						}
					}

					if (fld != null) {
						configUnderEdit = new TSDimensionColumn(
								configUnderEdit.getId(),
								configUnderEdit.getLabel(), kf.getId(),
								kf.getName(), fld);
						Log.trace("Config updated " + configUnderEdit);
					} else
						Log.error("Key not found " + fieldId);
				} else
					Log.error("Dimension not found " + keyFamilyId);
			}
			if (attributeRadio.getValue()) {
				Log.trace("Updating as attribute");
				configUnderEdit.setLabel(labelField.getText());
				sampleButton.setDisabled(true);

				Log.trace("SelectedIndex: "
						+ attributeTypeList.getSelectedIndex());
				String typeName = attributeTypeList
						.getValue(attributeTypeList.getSelectedIndex());
				Log.trace("typeName: " + typeName);

				try {
					ValueType type = ValueType.valueOf(typeName);
					Log.trace("type: " + type);
					configUnderEdit = new TSAttributeColumn(
							configUnderEdit.getId(), configUnderEdit.getLabel(),
							type);
					Log.trace("Config updated " + configUnderEdit);
				} catch (Exception e) {
					Log.error("Error converting type", e);
				}
			}

			if (valueRadio.getValue()) {
				Log.trace("Updating as value");
				configUnderEdit.setLabel(labelField.getText());
				sampleButton.setDisabled(true);

				Log.trace("SelectedIndex: "
						+ valueTypeList.getSelectedIndex());
				String typeName = valueTypeList.getValue(valueTypeList
						.getSelectedIndex());
				Log.trace("typeName: " + typeName);

				try {
					ValueType type = ValueType.valueOf(typeName);
					Log.trace("type: " + type);
					configUnderEdit = new TSValueColumn(
							configUnderEdit.getId(), configUnderEdit.getLabel(),
							type);
					Log.trace("Config updated " + configUnderEdit);
				} catch (Exception e) {
					Log.error("Error converting type", e);
				}
			}

			if (undefinedRadio.getValue()) {
				Log.trace("Updating as undefined");
				sampleButton.setDisabled(true);
				configUnderEdit.setLabel(labelField.getText());
				configUnderEdit = new TSUndefinedColumn(
						configUnderEdit.getId(), configUnderEdit.getLabel());
				Log.trace("Config updated " + configUnderEdit);
			}

			boolean labelChanged = !configUnderEdit.getLabel()
					.equals(originalConfigUnderEdit.getLabel());
			boolean typeChanged = configUnderEdit.getColumnType() != originalConfigUnderEdit
					.getColumnType();

			Log.trace("labelChanged: " + labelChanged);
			Log.trace("typeChanged: " + typeChanged);

			// Checking an undefined column is not offered, since it has no type to validate values
			// against.
			checkButton
					.setDisabled(configUnderEdit.getColumnType() == TSColumnType.UNDEFINED);
		}

	}

	/**
	 * Replaces keyList with the columns of the code list shown in the trigger, with no particular
	 * selection. Nothing happens when the trigger has no id or the id is not in keyFamilies.
	 */
	protected void updateFieldList() {
		Log.trace("updateFieldList");

		String dimensionId = codeListSelectionTrigger.getCodeListId();
		Log.trace("dimensionId: " + dimensionId);

		if (dimensionId != null) {
			CodeList kf = keyFamilies.get(dimensionId);
			Log.trace("dimension: " + kf);
			if (kf != null) {
				keyList.clear();
				for (CodeListColumn field : kf.getColumns()) {
					keyList.addItem(field.getLabel(), field.getId());
				}
			}
		}
	}

	/**
	 * Selects the first item whose value equals the enum's toString. If none matches, the current
	 * selection is kept.
	 */
	protected void setupAttributeTypeList(ValueType type) {
		Log.trace("setupAttributeTypeList type: " + type);
		int index = 0;

		for (index = 0; index < attributeTypeList.getItemCount(); index++) {
			if (attributeTypeList.getValue(index).equals(type.toString())) {
				attributeTypeList.setSelectedIndex(index);
				break;
			}
		}
	}

	protected void setupValueTypeList(ValueType type) {
		Log.trace("setupValueTypeList type: " + type);
		int index = 0;

		for (index = 0; index < valueTypeList.getItemCount(); index++) {
			if (valueTypeList.getValue(index).equals(type.toString())) {
				valueTypeList.setSelectedIndex(index);
				break;
			}
		}
	}

	/**
	 * Enables the widgets of the selected column kind, disables the rest, and then rebuilds the
	 * config so it matches the radios.
	 */
	protected void updatePanels() {
		codeListSelectionTrigger.setDisabled(!dimensionRadio.getValue());
		keyList.setEnabled(dimensionRadio.getValue());
		attributeTypeList.setEnabled(attributeRadio.getValue());
		valueTypeList.setEnabled(valueRadio.getValue());

		this.updateCurrentConf();
	}

	/**
	 * Decides what must be persisted by comparing the working copy with the original. For example,
	 * a changed label together with a change from value to attribute gives saveLabel(true), which
	 * then calls saveNewConfig. With no change at all, edit mode is simply left.
	 */
	protected void acceptConfig() {
		Log.info("requested Save config");

		getEl().mask("Saving configuration...");

		// The grid's config map is updated before any server call is made.
		dataGridPanel.columnTSConfigs.put(configUnderEdit.getId(), configUnderEdit);

		boolean labelChanged = !configUnderEdit.getLabel().equals(
				originalConfigUnderEdit.getLabel());
		boolean columnTypeChanged = configUnderEdit.getColumnType() != originalConfigUnderEdit
				.getColumnType();

		Log.trace("labelChanged: " + labelChanged);
		Log.trace("columntypeChanged: " + columnTypeChanged);

		boolean saveNewConfig = false;

		// With the same column kind, a new config is saved only if the inner value type changed,
		// or for dimensions if the code list id or the key changed. A different column kind always
		// needs a new config.
		if (!columnTypeChanged) {
			switch (configUnderEdit.getColumnType()) {
			case UNDEFINED:
			case VALUE:
			case ATTRIBUTE: {
				boolean configTypeChanged = configUnderEdit.getType() != originalConfigUnderEdit
						.getType();
				Log.trace("configTypeChanged: " + configTypeChanged);
				saveNewConfig = configTypeChanged;
				break;
			}
			case DIMENSION: {
				TSDimensionColumn originalDimensionColumn = (TSDimensionColumn) originalConfigUnderEdit;
				TSDimensionColumn dimensionColumn = (TSDimensionColumn) configUnderEdit;
				Log.trace("originalDimensionColumn: "
						+ originalDimensionColumn + " dimensionColumn: "
						+ dimensionColumn);
				boolean dimensionChanged = (dimensionColumn.getKeyFamilyId() != originalDimensionColumn
						.getKeyFamilyId())
						|| (!dimensionColumn.getkey().equals(
								originalDimensionColumn.getkey()));

				Log.trace("dimensionChanged: " + dimensionChanged);

				saveNewConfig = dimensionChanged;
				break;
			}
			}
		} else
			saveNewConfig = true;

		// The label is saved first, and the config save is chained inside its success callback, so
		// the two requests never run at once.
		if (labelChanged)
			saveLabel(saveNewConfig);
		else if (saveNewConfig)
			saveNewConfig();
		else
			dataGridPanel.unsetCurationColumnConfigEditMode();
	}

	/**
	 * saveConfig tells the success callback whether to go on to saveNewConfig or to leave edit
	 * mode.
	 */
	protected void saveLabel(final boolean saveConfig) {
		TimeSeriesPortlet.curationService.saveColumnLabel(
				configUnderEdit.getId(), configUnderEdit.getLabel(),
				new AsyncCallback<Void>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error saving label", caught);
						errorSaving("Error saving the label", caught);
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("Label saved");
						if (saveConfig)
							saveNewConfig();
						else
							dataGridPanel.unsetCurationColumnConfigEditMode();
					}
				});
	}

	/**
	 * Routes the save by kind: dimensions and typed columns are checked against the data first,
	 * DATE columns need the user's confirmation of the supported formats before that, and
	 * undefined columns are saved directly without a check.
	 */
	protected void saveNewConfig() {
		if (configUnderEdit.getColumnType() == TSColumnType.DIMENSION)
			checkAndSave();
		else if (configUnderEdit.getColumnType() != TSColumnType.UNDEFINED
				&& configUnderEdit.getType() == ValueType.DATE)
			MessageBox.show(new MessageBoxConfig() {
				{
					setTitle("Date type");
					String msg = "The system support those date format:"
							+ "<br><b><i>January 8, 1999</i></b>" + "<br><b><i>1999-01-08</i></b> (ISO 8601)"
							+ "<br><b><i>1999-Jan-08</i></b>" + "<br><b><i>Jan-08-1999</i></b>"
							+ "<br><b><i>08-Jan-1999</i></b>" + "<br><b><i>19990108</i></b> (ISO 8601)" 
							+ "<br><b><i>990108</i></b> (ISO 8601)"
							+ "<br><br>" + "Unrecognized values will be set to null value, are you sure to continue?";

					setMsg(msg);
					setWidth(340);
					setClosable(false);
					setButtons(MessageBox.OKCANCEL);

					setCallback(new MessageBox.PromptCallback() {
						@Override
						public void execute(String btnID, String text) {
							// Only the OK button continues. Cancel removes the mask and leaves the
							// panel open with the edit in place.
							if ("ok".equals(btnID))
								checkAndSave();
							else
								DataGridConfigPanel.this.getEl().unmask();
						}
					});
				}
			});
		else if (configUnderEdit.getColumnType() != TSColumnType.UNDEFINED)
			checkAndSave();
		else
			saveColumnConfig();
	}

	/**
	 * The server returns the number of values that do not match the config. Zero saves at once.
	 * For example, a result of 3 asks whether to enter edit mode for those 3 entries: yes switches
	 * to error edit mode, no unmasks and keeps the panel open.
	 */
	protected void checkAndSave() {
		Log.trace("Check errors");

		TimeSeriesPortlet.curationService.checkColumnConfig(configUnderEdit,
				new AsyncCallback<Long>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error checking configuration", caught);
						errorSaving("Error checking the column configuration",
								caught);
					}

					@Override
					public void onSuccess(Long result) {
						Log.trace("Config check result: " + result);
						if (result > 0) {
							boolean enterEditMode = Window
									.confirm(result
											+ " entries could not be matched, do you want to enter in edit mode?");
							if (enterEditMode)
								setErrorEditMode();
							else
								getEl().unmask();
						} else
							saveColumnConfig();
					}
				});

	}

	/**
	 * Last step of the save chain. On success the grid leaves column config edit mode.
	 */
	protected void saveColumnConfig() {
		Log.trace("Saving the new config");
		TimeSeriesPortlet.curationService.saveCurationColumnConfiguration(
				configUnderEdit, new AsyncCallback<Void>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error saving configuration", caught);
						errorSaving("Error saving column configuration", caught);
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("Configuration saved");
						dataGridPanel.unsetCurationColumnConfigEditMode();
					}
				});
	}

	/**
	 * Shared failure path for the save chain: it closes the editor, then shows the alert with the
	 * specific message and the cause.
	 */
	protected void errorSaving(String error, Throwable caught) {
		cancelEditing();
		Util.errorAlert("Error saving the new configuration, please retry.",
				error, caught);
	}

	/**
	 * Reports the mismatch count only and never saves. A failure just unmasks, with no alert
	 * shown.
	 */
	protected void checkConfig() {
		Log.info("requested check config");
		getEl().mask("Checking configuration...");

		TimeSeriesPortlet.curationService.checkColumnConfig(configUnderEdit,
				new AsyncCallback<Long>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error checking configuration", caught);
						getEl().unmask();
					}

					@Override
					public void onSuccess(Long result) {
						Log.trace("Config check result: " + result);
						getEl().unmask();
						Window.alert("There are " + result
								+ " errors in column values.");
					}
				});

	}

	/**
	 * Unmasks, hides this panel and returns the grid to read-only mode. It is used for both user
	 * cancel and server errors.
	 */
	protected void cancelEditing() {
		getEl().unmask();
		this.setVisible(false);
		dataGridPanel.resetToReadOnlyMode();
	}

	/**
	 * Has the server switch the curation into error edit mode for this config. On success it
	 * leaves config edit mode and passes the config to the portlet manager.
	 */
	protected void setErrorEditMode() {
		Log.info("switching to ErrorEditMode");
		getEl().mask("Switching to EditMode...");

		TimeSeriesPortlet.curationService.setCurationErrorEditMode(
				configUnderEdit, new AsyncCallback<Void>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error setting errorMode", caught);
						errorSaving("Error setting in ErrorEditMode", caught);
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("setted in error mode");
						dataGridPanel.unsetCurationColumnConfigEditMode();
						TSPortletManager.getInstance().setCurationInErrorMode(configUnderEdit);
					}
				});

	}

	protected void guessMode() {
		Log.trace("guess mode");

		Log.trace("Creating the window");
		// A new guess window is created on each call and kept in a field so the close listener can
		// read the user's choice.
		guessWindow = new CodeListGuessWindow(
				configUnderEdit.getShowLabel(), configUnderEdit.getId());
		guessWindow.addListener(new WindowListenerAdapter() {
			@Override
			public void onClose(Panel panel) {
				Log.trace("Closing guess window");

				// A guess is applied only if the user picked one and both ids are present. The
				// dimension radio is set in code, so updatePanels is called explicitly to enable
				// the widgets and rebuild the config.
				if (guessWindow.userHaveSelected()) {
					if ((guessWindow.getSelectedCodeListId() != null)
							&& (guessWindow.getSelectedColumnId() != null)) {
						String dimensionId = guessWindow
								.getSelectedCodeListId();
						String keyId = guessWindow.getSelectedColumnId();
						Log.trace("Selected dimensionId: " + dimensionId + " keyId: "
								+ keyId);
						dimensionRadio.setValue(true);
						setupDimensionFieldList(dimensionId, keyId);
						updatePanels();

					}
				}
			}
		});

		// The window is shown in its loading state before the async request, and both callbacks
		// clear that state.
		guessWindow.setTitle(configUnderEdit.getLabel());
		guessWindow.setVisible(true);
		Log.trace("showing");
		guessWindow.setLoading();

		TimeSeriesPortlet.curationService.guessCodeList(
				configUnderEdit.getId(), 5,
				new AsyncCallback<ArrayList<GuessedCodeList>>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error guessing dimension", caught);
						guessWindow.unsetLoading();
						Util.errorAlert("Internal error, please retry.",
								"Error guessing the dimension.", caught);

					}

					@Override
					public void onSuccess(ArrayList<GuessedCodeList> result) {
						guessWindow.updateData(result);
						guessWindow.unsetLoading();

					}
				});

	}

	/**
	 * Opens a sample window only for dimension columns. Other kinds are just logged, and errors
	 * while building the window are printed, not shown to the user.
	 */
	protected void showSample() {
		Log.trace("ShowSample: " + configUnderEdit);
		if (configUnderEdit.getColumnType() == TSColumnType.DIMENSION) {
			Log.trace("Showing sample");
			try {
				TSDimensionColumn dColumn = (TSDimensionColumn) configUnderEdit;
				SampleWindow sw = new SampleWindow(dColumn);
				sw.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			Log.trace("the column type is " + configUnderEdit.getColumnType());
	}
}
