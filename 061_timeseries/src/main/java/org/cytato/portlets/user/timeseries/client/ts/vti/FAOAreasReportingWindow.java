/*
 * Shows a modal window where the user picks three columns, for message id, latitude and longitude,
 * from the column configurations the service returns. Apply passes their ids to the portlet
 * manager's addFaoAreas. The three combo boxes share one store, which is refilled each time the
 * window is shown, and a load that returns columns preselects the first one in all three. The
 * chosen ids are kept in fields that the selection listeners update, so Apply sends whatever was
 * last selected or preselected.
 */
package org.cytato.portlets.user.timeseries.client.ts.vti;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class FAOAreasReportingWindow extends Window {

	/**
	 * Each record pairs a column id with its display label. The combo boxes show the label and the
	 * listeners read the id.
	 */
	protected static RecordDef recordDef = 
		new RecordDef(new FieldDef[] {				
				new StringFieldDef("id"),
				new StringFieldDef("label")});

	protected Store columnsStore;
	
	protected ComboBox messageIdComboBox;
	protected ComboBox latitudeComboBox;
	protected ComboBox longitudeComboBox;
	
	/**
	 * These stay null until a load returns at least one column or the user selects one, and Apply
	 * sends them in whatever state they are in.
	 */
	protected String messageIdColumnId;
	protected String latitudeColumnId;
	protected String longitudeColumnId;


	public FAOAreasReportingWindow() {
		setLayout(new FitLayout());
		setTitle("FAO Areas Reporting");
		setIconCls("ts-addFaoAreas-icon");
		setModal(true);
		setWidth(400);
		setHeight(240);
		setMinWidth(500);
		setMinHeight(400);
		setPaddings(5);
		setButtonAlign(Position.CENTER);
		setMonitorResize(true);

		final FormPanel form = new FormPanel();  
		form.setLabelWidth(65);
		form.setBorder(false);
		form.setPaddings(4);

		// A memory proxy over an empty array gives a loaded but empty store, so the combo boxes
		// have no options until loadData fills it.
		MemoryProxy memoryProxy = new MemoryProxy(new Object[][]{}); 
		final ArrayReader reader = new ArrayReader(recordDef); 
		columnsStore = new Store(memoryProxy,reader);
		columnsStore.load();

		// Message Id Combobox		
		messageIdComboBox = createComboBox("Message Id");				
		messageIdComboBox.addListener(new ComboBoxListenerAdapter() {

			public void onSelect(ComboBox comboBox, Record record, int index) {
				// Only the id is kept. The label shown in the box is not needed when Apply sends
				// the ids.
				messageIdColumnId = record.getAsString("id");		
			}

		});
		form.add(messageIdComboBox,new AnchorLayoutData("100%"));

		// Latitude Combobox
		latitudeComboBox = createComboBox("Latitude");				
		latitudeComboBox.addListener(new ComboBoxListenerAdapter() {

			public void onSelect(ComboBox comboBox, Record record, int index) {
				latitudeColumnId= record.getAsString("id");		
			}

		});
		form.add(latitudeComboBox,new AnchorLayoutData("100%"));

		// Longitude Combobox
		longitudeComboBox = createComboBox("Longitude");		
		longitudeComboBox.addListener(new ComboBoxListenerAdapter() {

			public void onSelect(ComboBox comboBox, Record record, int index) {
				longitudeColumnId = record.getAsString("id");		
			}

		});
		form.add(longitudeComboBox,new AnchorLayoutData("100%"));

		add(form);

		addButton(new Button("Apply", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// The window closes before the request is made, so any later feedback must come
				// from the portlet manager.
				close();
				TSPortletManager.getInstance().addFaoAreas(messageIdColumnId,latitudeColumnId,longitudeColumnId);
			}
		}));

		addButton(new Button("Cancel", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}
		}));
	}

	/**
	 * All boxes built here share columnsStore. Local mode with trigger action ALL shows the whole
	 * store on each open. Forced selection with no editing limits the value to an existing entry.
	 */
	protected ComboBox createComboBox(String fieldLabel){
		ComboBox comboBox = new ComboBox();
		comboBox.setForceSelection(true);
		comboBox.setFieldLabel(fieldLabel);
		comboBox.setStore(columnsStore);  		
		comboBox.setDisplayField("label");
		comboBox.setMode(ComboBox.LOCAL);
		comboBox.setTriggerAction(ComboBox.ALL);
		comboBox.setTypeAhead(false);
		comboBox.setSelectOnFocus(true);
		comboBox.setWidth(200);
		comboBox.setHideTrigger(false);
		comboBox.setEditable(false);
		return comboBox;		
	}
	
	/**
	 * Masks the window, fetches the column configurations and rebuilds the store from them. Both
	 * callbacks remove the mask.
	 */
	protected void loadData(){
		
		mask("Loading data...");
		TimeSeriesPortlet.tsService.getTSColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {			
			@Override
			public void onSuccess(ArrayList<TSColumnConfig> result) {
				
				Log.trace("Received " +result.size() + " configurations");
				// The store is cleared first, so showing the window again does not add each column
				// twice.
				columnsStore.removeAll();
				for (TSColumnConfig column : result) {
					
					columnsStore.add(recordDef.createRecord(new Object[]{column.getId(), column.getLabel()}));				
				}
				// preselect the first column in every combo box
				if(result.size()>0){
					TSColumnConfig firstColumn = result.get(0);	
					String label = firstColumn.getLabel();
					String id = firstColumn.getId();
					// setValue takes the label because "label" is the display field. The id fields
					// are set alongside, since the select listeners are the only other code that
					// writes them.
					messageIdComboBox.setValue(label);
					messageIdColumnId= id;
					latitudeComboBox.setValue(label);
					latitudeColumnId= id;
					longitudeComboBox.setValue(label);
					longitudeColumnId = id;
				}				
				unmask();	
			}
			@Override
			public void onFailure(Throwable caught) {
				Log.error("error loading column configurations",caught);
				unmask();
				// The mask comes off before the alert, so the window is not left blocked behind
				// the error.
				Util.errorAlert("Error loading data. " +
								"Please retry, if the error persists contact the support team.",
								"error loading column configuration",caught);
			}
		});
	}
	
	@Override
	public void show() {	
		// The window is shown before loadData so that its element exists when mask is called.
		super.show();
		loadData();
	}
	
	protected void mask(String msg){
		// getEl can be null before the window is rendered. This check and the one in unmask make
		// both calls do nothing in that case.
		if(getEl() != null) getEl().mask(msg);
	}
	
	protected void unmask(){
		if(getEl() != null) getEl().unmask();
	}
}
