/*
 * Builds a modal GWT-Ext dialog where the user names and describes a rule, picks or is shown its
 * value type, and edits range conditions for that type. The constructor lays out the form,
 * setRangeCondition replaces the condition group and its editing panel whenever the type changes,
 * and checkFields enables Save only while the name is valid. Save strips invalid conditions from
 * the current group, passes name, description, the literal expression "formula", the group and the
 * type to the listener, then closes; Cancel closes and then calls aborted.
 */
package org.cytato.portlets.user.timeseries.client.rule;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.SimpleStore;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;
import com.gwtext.client.widgets.form.event.FieldListener;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.ts.filter.gui.FilterUtil;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.ExpressionType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * The window for create a rule.
 */
public class CreateRuleWindow extends Window{


	protected TextField nameField;
	protected TextArea descriptionArea;
	protected Button saveButton;
	protected CreateRuleWindowListener listener;
	/**
	 * Holds the condition editor; setRangeCondition empties and refills it on every type change.
	 */
	protected Panel rangePanelContainer;
	/**
	 * Replaced by each setRangeCondition call; Save reads only the latest group, so conditions
	 * entered before a type change are lost.
	 */
	protected RangeConditionGroup condition;
	/**
	 * With no type given it starts as TEXT and follows the combo box; otherwise it stays the type
	 * passed in.
	 */
	protected ValueType selectedValueType;
	
	/**
	 * Passes a null type, which makes the window offer a type combo box instead of a read-only
	 * field.
	 */
	public CreateRuleWindow(CreateRuleWindowListener listener) {
		this(null, listener);
	}
	
	public CreateRuleWindow(ValueType valueType, CreateRuleWindowListener listener) {
		
		setTitle("New Rule", "list-rule-icon");
		setModal(true);
		setWidth(700);  
		setHeight(460);  
		
		setLayout(new FitLayout());
		
		selectedValueType = valueType;
		
		//CREATE THE FORM PANEL
		FormPanel form = new FormPanel();
		form.setLabelWidth(65);      
		form.setBorder(false);  
		form.setPaddings(4);	

		
		// Both handlers re-run checkFields, so Save tracks the name field's validity as it flips
		// either way.
		FieldListener fieldListener = new TextFieldListenerAdapter() {
			public void onInvalid(Field field, String msg) {
				checkFields();
			}
			
			public void onValid(Field field) {
				checkFields();
			}
		};
		
		//PROPERTIES PANEL
		FieldSet curationPropertiesPanel = new FieldSet();
		curationPropertiesPanel.setTitle("Properties"); 					
	
		nameField = new TextField("Name", "name");
		nameField.setTabIndex(0);
		// Longer input is flagged invalid, which in turn disables Save through the listener above.
		nameField.setMaxLength(Settings.getInstance().getMaxTitleLenght());
		// Blank is invalid, so Save stays disabled until a name is typed.
		nameField.setAllowBlank(false);  
		nameField.addListener(fieldListener);
		curationPropertiesPanel.add(nameField, new AnchorLayoutData("-20") );  
		
		descriptionArea = new TextArea("Description", "description");
		descriptionArea.setHeight(90);
		descriptionArea.setTabIndex(1);
		curationPropertiesPanel.add(descriptionArea, new AnchorLayoutData("-20") );  
		
		// Null means the caller fixed no type, so the user picks one; otherwise the given type is
		// shown read-only.
		if (valueType == null) {
			
			FieldDef[] fields = new FieldDef[]{new StringFieldDef("name"), new ObjectFieldDef("type")};
			
			// create the dataproxy
			Object[][] values = new Object[ValueType.values().length][2];
			// One store row per ValueType constant: column 0 is the display name shown in the box,
			// column 1 the constant itself, read back under "type" in onSelect.
			for (int i = 0; i < values.length; i++) {
				ValueType type = ValueType.values()[i];
				values[i][0] = type.getName();
				values[i][1] = type;
			}
			
			// create the Data Store
			Store store = new SimpleStore(0, fields, values);
			store.load();
			
			ComboBox typeComboBox = new ComboBox();  
			// Restricts the value to entries in the store, so a selection always maps to a row
			// holding a ValueType.
			typeComboBox.setForceSelection(true);
			typeComboBox.setMinChars(1);  
			typeComboBox.setFieldLabel("Type");  
			typeComboBox.setStore(store);  
			typeComboBox.setDisplayField("name");  
			typeComboBox.setMode(ComboBox.LOCAL);  
			typeComboBox.setTriggerAction(ComboBox.ALL);  
			typeComboBox.setTypeAhead(false); 
			typeComboBox.setSelectOnFocus(true);
			typeComboBox.setWidth(200);
			typeComboBox.setTabIndex(2);
			// Matches the initial display text and is set before setRangeCondition runs below,
			// which builds the panel for this type.
			selectedValueType = ValueType.TEXT;
			typeComboBox.setValue(ValueType.TEXT.getName());
			typeComboBox.setHideTrigger(false);
		    typeComboBox.addListener(new ComboBoxListenerAdapter() {
		        public void onSelect(ComboBox comboBox, Record record, int index) {
		        	Log.trace("onSelect index: " + index);
		        	// The stored constant, not the display name, decides the new condition panel.
		        	ValueType type = (ValueType) record.getAsObject("type");
		        	Log.trace("Type: "+type);
		        	// Rebuilds the condition group, dropping any conditions already entered for
		        	// the previous type.
		        	setRangeCondition(type);
		        }
		     });
			
			curationPropertiesPanel.add(typeComboBox, new AnchorLayoutData("-20"));
			
		}
		else {
			TextField valueField = new TextField("Type", "type");
			valueField.setTabIndex(2);
			valueField.setValue(valueType.getName());
			Util.setFieldUnEditable(valueField);
			curationPropertiesPanel.add(valueField, new AnchorLayoutData("-20"));
		}
		
		form.add(curationPropertiesPanel, new AnchorLayoutData("100%") );   
		
		//CONDITON PANEL
		
		FieldSet expressionPanel = new FieldSet();
		expressionPanel.setTitle("Conditions"); 					
		
		rangePanelContainer = new Panel();
		rangePanelContainer.setFrame(false);
		rangePanelContainer.setHeight("150px");
		// Has to follow the creation of rangePanelContainer, because setRangeCondition clears and
		// fills it.
		setRangeCondition(selectedValueType);
		rangePanelContainer.setLayout(new FitLayout());
		
		expressionPanel.add(rangePanelContainer, new AnchorLayoutData("100%"));
		
		form.add(expressionPanel, new AnchorLayoutData("100%") );   
		
			
		add(form);
		
		//SET ACTION BUTTONS
		setButtonAlign(Position.CENTER);
		
		saveButton = new Button("Save");
		// Starts disabled because the name is still empty; checkFields enables it once the name is
		// valid.
		saveButton.setDisabled(true);
		saveButton.setTabIndex(3);
		
		saveButton.addListener(new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e) {
				
				String name= nameField.getValueAsString();
				String description = descriptionArea.getValueAsString();
				
				//remove invalid conditions
				condition.purgeInvalidConditions();
				
				//calls the save callback and close the window
				listener.save(name, description, "formula", condition, selectedValueType);
				close();
			}
		});
		
		addButton(saveButton);
		
		Button cancelButton = new Button("Cancel");
		cancelButton.setTabIndex(4);
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Closes before notifying, the reverse of Save, which notifies the listener and
				// then closes.
				close();
				listener.aborted();
			}
		});
		addButton(cancelButton);
		
		
	}
	
	/**
	 * Creates a fresh, empty AND group on "FIELD", has FilterUtil build the editing panel bound to
	 * it for valueType, and swaps that panel into rangePanelContainer; doLayout makes the
	 * container render the new child. Called once from the constructor and again on each combo
	 * selection.
	 */
	protected void setRangeCondition(ValueType valueType) {
		
		selectedValueType = valueType;
		
		condition = new RangeConditionGroup("FIELD", ExpressionType.AND, new ArrayList());
		Widget multiRangePanel = FilterUtil.buildMultipleRangePanel(valueType, condition);
		multiRangePanel.setHeight("150px");
		rangePanelContainer.clear();
		rangePanelContainer.add(multiRangePanel);
		rangePanelContainer.doLayout();
	}
	
	/**
	 * isValid(true) tests the name without marking the field invalid, so this check adds no error
	 * decoration of its own.
	 */
	protected void checkFields() {
		
		Log.trace("checkFields name: "+nameField.isValid(true));
		
		if (nameField.isValid(true) ) {
			saveButton.setDisabled(false);
		}
		else {
			saveButton.setDisabled(true);
		}
		
	}
	

	/**
	 * Receives the dialog's outcome; aborted is called only from the Cancel button, save only from
	 * Save.
	 */
	public interface CreateRuleWindowListener { 

		public void save(String name, String description, String expression, RangeConditionGroup condition, ValueType type);
		
		public void aborted();

	}


	
	
}
