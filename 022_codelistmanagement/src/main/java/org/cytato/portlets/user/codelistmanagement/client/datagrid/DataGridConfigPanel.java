/*
 * Edits the configuration of one data grid column: its label, column type, value type and, for
 * hierarchical lists, a referenced code list. setupPanel limits the offered column types using the
 * other columns and the code list type. setColumnUnderEdit then clones the column twice: a working
 * copy that updateCurrentConf rebuilds on every field change, and a baseline that stays unchanged.
 * Accept compares the two and chains asynchronous curationService calls: the label first, then the
 * value type, optionally after a date-format confirmation and a server error count. Save failures
 * run errorSaving, which hides the panel and returns the grid to read-only mode; a completed save
 * ends edit mode through the DataGridPanel.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.MessageBoxConfig;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import java.util.Collection;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeListType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSGenericColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSHierarchicalColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSKeyFamily;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSUndefinedColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.rd.CodeListSelectionTrigger;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.window.CodeListSelectionListener;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;

public class DataGridConfigPanel extends Panel {

	/**
	 * Column types offered for a plain code list when no other column holds CODE. This column may
	 * then become the code column, or take a type that needs none.
	 */
	protected static final TSColumnType[] TYPES_WITH_CODE = new TSColumnType[]{TSColumnType.CODE, TSColumnType.ANNOTATION, TSColumnType.DESCRIPTION, TSColumnType.UNDEFINED};
	/**
	 * Column types offered when another column already holds CODE. PARENT_CODE replaces CODE here,
	 * so a second CODE column cannot be selected.
	 */
	protected static final TSColumnType[] TYPES_WITH_PARENT_CODE = new TSColumnType[]{TSColumnType.PARENT_CODE, TSColumnType.ANNOTATION, TSColumnType.DESCRIPTION, TSColumnType.UNDEFINED};

	protected HashMap<String, TSKeyFamily> keyFamilies;
	/**
	 * Working copy. updateCurrentConf replaces it with a new object on every field change, and
	 * acceptConfig stores and sends this copy.
	 */
	protected TSColumnConfig configUnderEdit;
	/**
	 * Clone taken when editing starts and never modified afterwards. Change detection compares the
	 * working copy against it.
	 */
	protected TSColumnConfig originalConfigUnderEdit;
	
	
	/**
	 * The other column of type CODE, set only when it is not the column under edit. For
	 * PARENT_CODE, updateCurrentConf copies the value type from this column.
	 */
	protected TSColumnConfig codeColumn;
	
	protected TextBox labelField;
	protected ListBox columnTypeList;
	protected ListBox valueTypeList;
	
	protected Button checkButton;
	protected Button acceptButton;
	
	protected DataGridPanel dataGridPanel;

	protected HorizontalPanel valueTypePanel;
	private HorizontalPanel referencedCodeListPanel;
	protected CodeListSelectionTrigger codeListSelectionTrigger;


	/**
	 * Builds the label, column type, value type and code list fields, plus the Check, Accept and
	 * Cancel buttons. The panel starts hidden until editing begins.
	 */
	public DataGridConfigPanel(final DataGridPanel grid) {
		super("Column properties");
		
		this.dataGridPanel = grid;
		this.setVisible(false);

		HorizontalPanel editPanel = new HorizontalPanel();
		editPanel.setSpacing(2);
		
		HorizontalPanel labelPanelContainer = new HorizontalPanel();
		labelPanelContainer.setSpacing(2);
		
		HorizontalPanel labelPanel = new HorizontalPanel();
		labelPanel.setSpacing(2);
		labelPanel.add(new HTML("Label:"));
		labelField = new TextBox();
		// One handler is shared by the label box and both lists, so any edit rebuilds
		// configUnderEdit through updateCurrentConf.
		ChangeHandler configChangeHandler = new ChangeHandler() {
			
			@Override
			public void onChange(ChangeEvent event) {
				updateCurrentConf();
			}
		};
		labelField.addChangeHandler(configChangeHandler);
		labelPanel.add(labelField);
		labelPanelContainer.add(labelPanel);
		editPanel.add(labelPanelContainer);
		
		//column type fields
		HorizontalPanel columnTypeFieldsPanel = new HorizontalPanel();
		columnTypeFieldsPanel.setSpacing(2);
		
		HorizontalPanel columnTypePanel = new HorizontalPanel();
		columnTypePanel.setSpacing(2);
		columnTypePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		
		columnTypePanel.add(new HTML("Column Type:"));
		columnTypeList = new ListBox(false);
		columnTypeList.addChangeHandler(configChangeHandler);
		// Starts with every column type. setupPanel replaces this list before a column is shown.
		setupColumnTypeList(TSColumnType.values());
		columnTypePanel.add(columnTypeList);
		columnTypeFieldsPanel.add(columnTypePanel);
		
		valueTypePanel = new HorizontalPanel();
		valueTypePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		valueTypePanel.setSpacing(2);
		valueTypePanel.add(new HTML("Value Type:"));
		valueTypeList = new ListBox();
		for (TSValueType type : TSValueType.values()) {
			// The visible text shows the name and a sample. The stored value is type.toString(),
			// which selectValueType matches and getSelectedValueType parses with valueOf.
			valueTypeList.addItem(type.getName()+" ("+type.getSample()+")",type.toString());
		}
		valueTypeList.addChangeHandler(configChangeHandler);
		valueTypePanel.add(valueTypeList);
		columnTypeFieldsPanel.add(valueTypePanel);
		
		referencedCodeListPanel = new HorizontalPanel();
		referencedCodeListPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		referencedCodeListPanel.setSpacing(2);
		referencedCodeListPanel.add(new HTML("Code List:"));
		// Cancelling the picker changes nothing. A selection reruns updateCurrentConf so that a
		// hierarchical config picks up the new code list id and name.
		codeListSelectionTrigger = new CodeListSelectionTrigger(new CodeListSelectionListener() {
			
			@Override
			public void canceled() {
				
			}
			
			@Override
			public void codeListSelected(GWTCodeList codeList) {
				updateCurrentConf();				
			}
		});
		referencedCodeListPanel.add(codeListSelectionTrigger);
		columnTypeFieldsPanel.add(referencedCodeListPanel);
		
		
		editPanel.add(columnTypeFieldsPanel);
		
		
		checkButton = new Button("Check");
		checkButton.setTooltip("Check the current configuration");
		checkButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				checkConfig();
			}
		});
		// Check stays disabled until updateCurrentConf sees a selected type other than UNDEFINED.
		checkButton.setDisabled(true);
		addButton(checkButton);
		
		acceptButton = new Button("Accept");
		acceptButton.setTooltip("Accept the configuration");
		acceptButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				acceptConfig();
			}			
		});
		addButton(acceptButton);
		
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
	 * The type list must be rebuilt before setColumnUnderEdit, because selecting the current
	 * column type searches only the entries now in the list. For any other code list type, the
	 * list keeps its previous entries.
	 */
	public void setupPanel(GWTCodeListType codeListType, TSColumnConfig columnToConfigure, Collection<TSColumnConfig> columns) {
		switch (codeListType) {
			case CODE_LIST:
				setupCodeListPanel(columnToConfigure, columns);
			break;
			case HIERARCHICAL_CODE_LIST:
				setupHLCodeListPanel(columnToConfigure, columns);
			break;
			default:
			break;
		}
		setColumnUnderEdit(columnToConfigure);
	}


	/**
	 * If several columns are CODE, the loop keeps the last one. Example: columns A (CODE) and B
	 * (UNDEFINED); editing B gives codeColumn A and TYPES_WITH_PARENT_CODE, while editing A gives
	 * null and TYPES_WITH_CODE.
	 */
	protected void setupCodeListPanel(TSColumnConfig columnToConfigure, Collection<TSColumnConfig> columns) {
		Log.trace("setupCodeListPanel");
		Log.trace("Searching the code column");
		TSColumnConfig codeColumn = null;
		for (TSColumnConfig column : columns) {
			if (column.getColumnType() == TSColumnType.CODE) {
				codeColumn = column;
			}
		}
		Log.trace("Code Column: "+codeColumn);
		// there is an existing code column somewhere
		
		boolean existCodeColumn = codeColumn!=null;
		Log.trace("existCodeColumn: "+existCodeColumn);
		// The ids are compared so that editing the code column itself still offers CODE rather
		// than PARENT_CODE.
		boolean codeColumnUnderEdit = existCodeColumn?codeColumn.getId().equals(columnToConfigure.getId()):false;
		this.codeColumn = existCodeColumn && !codeColumnUnderEdit?codeColumn:null;
		
		TSColumnType[] types = existCodeColumn && !codeColumnUnderEdit?TYPES_WITH_PARENT_CODE:TYPES_WITH_CODE;
		setupColumnTypeList(types);
		
		// Plain code lists edit a value type directly, so the code list picker is hidden.
		valueTypePanel.setVisible(true);
		referencedCodeListPanel.setVisible(false);
	}


	/**
	 * Each hierarchical role, parent or child, is offered only if no other column already holds
	 * it. Example: another column is HL_CHILD_CODE and none is HL_PARENT_CODE, so the list is
	 * HL_PARENT_CODE and UNDEFINED.
	 */
	protected void setupHLCodeListPanel(TSColumnConfig columnToConfigure, Collection<TSColumnConfig> columns) {
		Log.trace("setupHLCodeListPanel");
		Log.trace("Searching the parent code");
		// look for parent and child code columns other than the one under edit
		boolean existParentNotUnderEdit = false;
		boolean existChildNotUnderEdit = false;
		for (TSColumnConfig column : columns) {
			existParentNotUnderEdit |= !column.getId().equals(columnToConfigure.getId()) && (column.getColumnType() == TSColumnType.HL_PARENT_CODE);
			existChildNotUnderEdit |= !column.getId().equals(columnToConfigure.getId()) && (column.getColumnType() == TSColumnType.HL_CHILD_CODE);
		}
		Log.trace("existParentNotUnderEdit: "+existParentNotUnderEdit);
		Log.trace("existChildNotUnderEdit: "+existChildNotUnderEdit);
		if (existChildNotUnderEdit && existParentNotUnderEdit) {
			// there is only undefined type
			setupColumnTypeList(TSColumnType.UNDEFINED);
		} else if (!existChildNotUnderEdit && !existParentNotUnderEdit) {
			// we can put every type
			setupColumnTypeList(TSColumnType.HL_PARENT_CODE, TSColumnType.HL_CHILD_CODE, TSColumnType.UNDEFINED);
		} else { // only one of them exists
			// we can put the free type
			setupColumnTypeList(existChildNotUnderEdit?TSColumnType.HL_PARENT_CODE:TSColumnType.HL_CHILD_CODE, TSColumnType.UNDEFINED);
		}
		
		// Hierarchical columns take their values from a referenced code list, so that picker
		// replaces the value type list.
		valueTypePanel.setVisible(false);
		referencedCodeListPanel.setVisible(true);
	}
	
	
	/**
	 * Cloning keeps the grid's own config object untouched until accept. If the column's type is
	 * not in the rebuilt list, selectColumnType leaves the default selection, and
	 * updateCurrentConf then builds the config from that selection.
	 */
	protected void setColumnUnderEdit(TSColumnConfig columnToConfigure) {
		Log.trace("cloning configs "+columnToConfigure);
		this.configUnderEdit = columnToConfigure.cloneConfig();
		this.originalConfigUnderEdit = columnToConfigure.cloneConfig();
		Log.trace("configUnderEdit: "+configUnderEdit);
		Log.trace("originalConfigUnderEdit: "+originalConfigUnderEdit);
		labelField.setText(configUnderEdit.getLabel());
		selectColumnType(configUnderEdit.getColumnType());
		selectValueType(configUnderEdit.getValueType());
		// The cast relies on columns of the two hierarchical types being TSHierarchicalColumn
		// instances.
		if (columnToConfigure.getColumnType() == TSColumnType.HL_CHILD_CODE || columnToConfigure.getColumnType() == TSColumnType.HL_PARENT_CODE) {
			TSHierarchicalColumn hierarchicalColumn = (TSHierarchicalColumn) columnToConfigure;
			codeListSelectionTrigger.setCodeList(hierarchicalColumn.getReferencedCodeListId(), hierarchicalColumn.getReferencedCodeListName());
		} else {
			codeListSelectionTrigger.setCodeList(null, null);
		}
		// Runs once to sync which fields are enabled and to rebuild configUnderEdit from the
		// selected entries.
		updateCurrentConf();
	}


	/**
	 * must be called to update the current config after the config fields want to be changed
	 */
	protected void updateCurrentConf() {
		// Each branch builds a new config class matching the selected type, keeping the id. Any
		// exception is logged and swallowed, so configUnderEdit keeps its previous value.
		Log.trace("Updating column configuration");
		try {
			String label = labelField.getText();
			TSColumnType columnType = getSelectedColumnType();
			switch (columnType) {
				case UNDEFINED:
					valueTypeList.setEnabled(false);
					codeListSelectionTrigger.setDisabled(true);
					this.configUnderEdit = new TSUndefinedColumn(configUnderEdit.getId(), label);
					break;
				case HL_CHILD_CODE:
				case HL_PARENT_CODE:
					valueTypeList.setEnabled(false);
					codeListSelectionTrigger.setDisabled(false);
					// The value type is carried over from the previous config because the value
					// type list is disabled for these types.
					this.configUnderEdit = new TSHierarchicalColumn(columnType, configUnderEdit.getId(), label, configUnderEdit.getValueType(), codeListSelectionTrigger.getCodeListId(),  codeListSelectionTrigger.getCodeListName());
					break;
				case PARENT_CODE:
					valueTypeList.setEnabled(false);
					// A parent code column takes the code column's value type, shown in the
					// disabled list.
					TSValueType valueType = codeColumn.getValueType();
					selectValueType(valueType);
					this.configUnderEdit = new TSGenericColumn(columnType, configUnderEdit.getId(), label, valueType);
					break;
				default:
					// For CODE, ANNOTATION, DESCRIPTION and any other remaining type, the value
					// type comes from the user's list selection.
					valueType = getSelectedValueType();
					valueTypeList.setEnabled(true);
					codeListSelectionTrigger.setDisabled(false);
					this.configUnderEdit = new TSGenericColumn(columnType, configUnderEdit.getId(), label, valueType);
					break;
			}
			Log.trace("Config updated "+configUnderEdit);
			
			// These flags are only logged here; acceptConfig recomputes them when saving.
			boolean labelChanged = !configUnderEdit.getLabel().equals(originalConfigUnderEdit.getLabel());
			boolean columnTypeChanged = !(configUnderEdit.getColumnType() == originalConfigUnderEdit.getColumnType());
			boolean valueTypeChanged =  !(configUnderEdit.getValueType() == originalConfigUnderEdit.getValueType());
			Log.trace("labelChanged: "+labelChanged);
			Log.trace("columntypeChanged: "+columnTypeChanged);
			Log.trace("valueTypeChanged: "+valueTypeChanged);
			
			// UNDEFINED has nothing to check on the server.
			checkButton.setDisabled(configUnderEdit.getColumnType() == TSColumnType.UNDEFINED);
			
		} catch (Exception e) {
			Log.error("Error on updating conf", e);
		}
	}


	/**
	 * Falls back to UNDEFINED when valueOf rejects the stored string.
	 */
	protected TSColumnType getSelectedColumnType() {
		int selectedIndex = columnTypeList.getSelectedIndex();
		String columnTypeName = columnTypeList.getValue(selectedIndex);
		TSColumnType columnType = TSColumnType.UNDEFINED;
		try {
			columnType = TSColumnType.valueOf(columnTypeName);
		} catch (Exception e) {
			Log.error("Error converting type", e);
		}
		return columnType;
	}


	/**
	 * Falls back to TEXT when valueOf rejects the stored string.
	 */
	protected TSValueType getSelectedValueType() {
		int selectedIndex = valueTypeList.getSelectedIndex();
		String valueTypeName = valueTypeList.getValue(selectedIndex);
		TSValueType valueType = TSValueType.TEXT;
		try {
			valueType = TSValueType.valueOf(valueTypeName);
		} catch (Exception e) {
			Log.error("Error converting type", e);
		}
		return valueType;
	}

	/**
	 * Linear search by stored value. With no match, the current selection is left as it is.
	 */
	protected void selectValueType(TSValueType valueType) {
		Log.trace("selectValueType valueTyp: "+valueType);
		for (int i=0; i<valueTypeList.getItemCount();i++){
			if (valueTypeList.getValue(i).equals(valueType.toString())) {
				valueTypeList.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Linear search by stored value. With no match, the current selection is left as it is.
	 */
	protected void selectColumnType(TSColumnType columnType) {
		Log.trace("selectColumnType columnType: "+columnType);
		for (int i=0; i<columnTypeList.getItemCount();i++){
			if (columnTypeList.getValue(i).equals(columnType.toString())) {
				columnTypeList.setSelectedIndex(i);
				break;
			}
		}
	}


	/**
	 * Clearing removes the old entries, so callers must reselect a type afterwards, as
	 * setColumnUnderEdit does.
	 */
	protected void setupColumnTypeList(TSColumnType ... types) {
		columnTypeList.clear();
		for (TSColumnType columnType: types) {
			columnTypeList.addItem(columnType.getLabel(), columnType.toString());
		}
	}

	protected void acceptConfig() {
		Log.info("requested Save config");
		// The mask stays until a cancel, failure or decline path unmasks it.
		getEl().mask("Saving configuration...");
		// A hierarchical type with no code list chosen is saved as UNDEFINED.
		boolean resetColumnType = (configUnderEdit.getColumnType() == TSColumnType.HL_CHILD_CODE || configUnderEdit.getColumnType() == TSColumnType.HL_PARENT_CODE) && codeListSelectionTrigger.getCodeListId()==null; 
		if (resetColumnType) {
			configUnderEdit = new TSUndefinedColumn(configUnderEdit.getId(),configUnderEdit.getLabel());
		}
		// The working copy goes into the grid's map before any server call returns.
		dataGridPanel.columnTSConfigs.put(configUnderEdit.getId(), configUnderEdit);
		
		boolean labelChanged = !configUnderEdit.getLabel().equals(originalConfigUnderEdit.getLabel());
		boolean columnTypeChanged = !(configUnderEdit.getColumnType() == originalConfigUnderEdit.getColumnType());
		boolean valueTypeChanged =  !(configUnderEdit.getValueType() == originalConfigUnderEdit.getValueType());
		
		Log.trace("CHANGES: ");
		Log.trace("labelChanged: "+labelChanged);
		Log.trace("columntypeChanged: "+columnTypeChanged);
		Log.trace("valueTypeChanged: "+valueTypeChanged);
		
		boolean saveLabel = labelChanged;
		// A value type change counts only for defined columns, while a column type change always
		// triggers a save. Example: label unchanged, CODE stays CODE, TEXT becomes DATE, so only
		// saveNewType runs.
		boolean saveNewType = columnTypeChanged || ((configUnderEdit.getColumnType() != TSColumnType.UNDEFINED) && valueTypeChanged);
		
		// The label is saved first; saveLabel continues with the type save on success when
		// saveNewType is true.
		if (saveLabel) {
			// labelChanged is always true inside this branch, so the label sent is never null
			// here.
			String label = labelChanged?configUnderEdit.getLabel():null;
			TSColumnType columnType = columnTypeChanged?configUnderEdit.getColumnType():null;
			saveLabel(configUnderEdit.getId(), label, columnType , saveNewType);
		} else if (saveNewType) {
			saveNewType();
		}else{
			// Nothing changed, so the panel just leaves edit mode.
			dataGridPanel.unsetCurationColumnConfigEditMode();
		}		
		
	}


	@SuppressWarnings("unused")
	protected void saveLabel(String columnId, String label, TSColumnType columnType, final boolean saveNewType) {
		CodeListManagementPortlet.curationService.setColumnLabel(configUnderEdit.getId(), label, new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error saving label and the column type", caught);
				errorSaving("Error saving the label and the column type", caught);
			}

			@Override
			public void onSuccess(Void result) {
				Log.trace("Label and column type saved");
				if (saveNewType) {
					saveNewType();
				}else {
					dataGridPanel.unsetCurationColumnConfigEditMode();
				}
			}
		});
	}


	/**
	 * DATE conversion can turn values into null, so the user confirms first. Declining unmasks and
	 * leaves the panel open with nothing saved for the type.
	 */
	protected void saveNewType() {
		if (configUnderEdit.getValueType() == TSValueType.DATE) {
			// ask before checking if they want to proceed, because not all the dates are valid
			MessageBox.show(new MessageBoxConfig() {
				{
					setTitle("Date type");
					String msg = "The system support those date format:<br>"
					    +"<b><i>January 8, 1999</i></b><br>"
						+"<b><i>1999-01-08</i></b> (ISO 8601)<br>"
						+"<b><i>1999-Jan-08</i></b><br>" 
						+"<b><i>Jan-08-1999</i></b><br>" 
						+"<b><i>08-Jan-1999</i></b><br>" 
						+"<b><i>19990108</i></b> (ISO 8601)<br>" 
						+"<b><i>990108</i></b> (ISO 8601)<br>" 
						+"<br>Unrecognized values will be set to null value, are you sure to continue?";
					setMsg(msg);
					setWidth(340);
					setClosable(false);
					setButtons(MessageBox.OKCANCEL);    
					setCallback(new MessageBox.PromptCallback(){
						public void execute(String btnID, String text) {
							// The callback compares the button id with "ok"; any other button
							// counts as cancel.
							if ("ok".equals(btnID)) {
								DataGridConfigPanel.this.checkErrorsAndSaveNewValueType();
							}else{
								DataGridConfigPanel.this.getEl().unmask();
							}
						}    
					});
				}    
			});
		}else {
			checkErrorsAndSaveNewValueType();
		}
	}


	/**
	 * The server returns how many values do not match the new configuration. Example: 3 gives the
	 * prompt "3 entries could not be matched", and accepting it switches to error edit mode. Zero
	 * goes straight to saveColumnValueType.
	 */
	protected void checkErrorsAndSaveNewValueType() {
		Log.trace("we check if there are errors");
		// we check if there are errors if we change the column type
		CodeListManagementPortlet.curationService.checkColumnConfig(configUnderEdit, new AsyncCallback<Long>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error checking dimension configuration", caught);
				errorSaving("Error checking the column configuration" , caught);
			}

			@Override
			public void onSuccess(Long result) {
				Log.trace("Config check result: "+result);
				if (result > 0) {
					boolean enterEditMode = Window.confirm(result+" entries could not be matched, do you want to enter in edit mode?");
					if (enterEditMode) {
						setErrorEditMode();
					} else {
						// Declining only unmasks. A label saved earlier in the chain stays saved.
						getEl().unmask();
					}
				} else {
					saveColumnValueType();
				}
			}
		});
	}


	/**
	 * Value type, column type and code list id are sent in one call, and success ends edit mode.
	 */
	protected void saveColumnValueType() {
		Log.trace("Saving the new value type");
		CodeListManagementPortlet.curationService.setColumnValueType(configUnderEdit.getId(), configUnderEdit.getValueType(), configUnderEdit.getColumnType(), codeListSelectionTrigger.getCodeListId(), new AsyncCallback<Void>() {
			
			@Override
			public void onSuccess(Void result) {
				Log.trace("Configuration saved");						
				dataGridPanel.unsetCurationColumnConfigEditMode();
			}
			
			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error saving configuration", caught);
				errorSaving("Error saving column configuration", caught);
			}
		});
	}


	/**
	 * show an error during saving the configuration.
	 * @param error
	 * @param caught
	 */
	protected void errorSaving(String error, Throwable caught) {
		// Cancelling first hides the panel and resets the grid before the alert appears.
		cancelEditing();
		Util.errorAlert("Error saving the new configuration, please retry.", error, caught);
	}


	/**
	 * Only reports the error count and changes nothing. A failure just unmasks, with no alert.
	 */
	protected void checkConfig() {
		Log.info("requested check config");
		getEl().mask("Checking configuration...");
		CodeListManagementPortlet.curationService.checkColumnConfig(configUnderEdit, new AsyncCallback<Long>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error checking configuration", caught);
				getEl().unmask();
			}

			@Override
			public void onSuccess(Long result) {
				Log.trace("Config check result: "+result);
				getEl().unmask();
				Window.alert("There are "+result+ " errors in column values.");
			}
		});
	}


	/**
	 * Discards the working copy's edits by hiding the panel and returning the grid to read-only
	 * mode.
	 */
	protected void cancelEditing() {
		getEl().unmask();
		this.setVisible(false);
		dataGridPanel.resetToReadOnlyMode();
	}

	/**
	 * On success, the grid leaves config mode and the portlet manager singleton receives the
	 * config to enter curation error mode. A failure cancels editing.
	 */
	protected void setErrorEditMode() {
		Log.info("switching to ErrorEditMode");
		getEl().mask("Switching to EditMode...");
		CodeListManagementPortlet.curationService.setCurationErrorEditMode(configUnderEdit, new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error setting errorMode", caught);
				errorSaving("Error setting in ErrorEditMode",caught);
			}

			@Override
			public void onSuccess(Void result) {
				Log.trace("setted in error mode");
				dataGridPanel.unsetCurationColumnConfigEditMode();
				TSPortletManager.getInstance().setCurationInErrorMode(configUnderEdit);
			}
		});
	}


	/**
	 * Currently only writes a trace log entry.
	 */
	protected void guessMode() {
		Log.trace("guess mode");
	}

}
