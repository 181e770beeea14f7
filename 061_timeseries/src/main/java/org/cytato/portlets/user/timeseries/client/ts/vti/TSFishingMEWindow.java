/*
 * A modal dialog that lets the user map loaded columns to six roles (message id, latitude,
 * longitude, speed, date, fishing hours) and then asks TSPortletManager to createFishingMEMap with
 * the chosen column ids. All six combo boxes sit directly in one form and share one in-memory
 * store. show() opens the window and then fetches the column configurations over RPC, refills the
 * store and preselects the first column for every role. Each combo's select listener writes the
 * chosen record's id into a matching String field, and Apply passes those fields on.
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

public class TSFishingMEWindow extends Window {

	/**
	 * "id" is the value handed to the manager and "label" is the displayed text. It is static and
	 * shared by all instances.
	 */
	protected static RecordDef recordDef = new RecordDef(
			new FieldDef[] {
					new StringFieldDef("id"), 
					new StringFieldDef("label") 
			}
	);

	/**
	 * One store backs every combo box, so a single refill in loadData updates all six lists.
	 */
	protected Store columnsStore;

	protected ComboBox messageIdComboBox;
	protected ComboBox latitudeComboBox;
	protected ComboBox longitudeComboBox;
	protected ComboBox speedComboBox;
	protected ComboBox dateComboBox;
	protected ComboBox fishingHoursComboBox;

	/**
	 * Column id per role, set by each combo's onSelect or by loadData's defaults. They are null
	 * until either has run.
	 */
	protected String messageIdColumnId;
	protected String latitudeColumnId;
	protected String longitudeColumnId;
	protected String speedColumnId;
	protected String dateColumnId;
	protected String fishingHoursColumnId;

	public TSFishingMEWindow() {
		this.setLayout(new FitLayout());
		this.setTitle("Create Fishing Monthly Effort map");
		this.setIconCls("ts-fishingme-icon");
		this.setModal(true);
		this.setWidth(400);
		this.setHeight(440);
		this.setMinWidth(500);
		this.setMinHeight(400);
		this.setPaddings(5);
		this.setButtonAlign(Position.CENTER);
		this.setMonitorResize(true);

		final FormPanel form = new FormPanel();
		form.setLabelWidth(65);
		form.setBorder(false);
		form.setPaddings(4);

		ArrayReader reader = new ArrayReader(recordDef);

		// An empty initial array gives the combo boxes a loaded, empty store before the RPC
		// returns.
		MemoryProxy memoryProxy = new MemoryProxy(new Object[][] {});
		columnsStore = new Store(memoryProxy, reader);
		columnsStore.load();

		// The combo fields are assigned here in the constructor, before show() calls loadData,
		// which dereferences them.
		messageIdComboBox = createComboBox("Message Id");
		messageIdComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				messageIdColumnId = record.getAsString("id");
			}
		});
		form.add(messageIdComboBox, new AnchorLayoutData("100%"));

		latitudeComboBox = createComboBox("Latitude");
		latitudeComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				latitudeColumnId = record.getAsString("id");
			}
		});
		form.add(latitudeComboBox, new AnchorLayoutData("100%"));

		longitudeComboBox = createComboBox("Longitude");
		longitudeComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				longitudeColumnId = record.getAsString("id");
			}
		});
		form.add(longitudeComboBox, new AnchorLayoutData("100%"));

		speedComboBox = createComboBox("Speed");
		speedComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				speedColumnId = record.getAsString("id");
			}
		});
		form.add(speedComboBox, new AnchorLayoutData("100%"));

		dateComboBox = createComboBox("Date");
		dateComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				dateColumnId = record.getAsString("id");
			}
		});
		form.add(dateComboBox, new AnchorLayoutData("100%"));

		fishingHoursComboBox = createComboBox("Fishing Hours");
		fishingHoursComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				fishingHoursColumnId = record.getAsString("id");
			}
		});
		form.add(fishingHoursComboBox, new AnchorLayoutData("100%"));

		this.add(form);

		this.addButton(new Button("Apply", 
				new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// The ids are held in fields, so closing the window first does not lose the
				// selection.
				close();
				TSPortletManager.getInstance().createFishingMEMap(messageIdColumnId, latitudeColumnId, longitudeColumnId, speedColumnId, dateColumnId, fishingHoursColumnId);
			}
		}));

		this.addButton(new Button("Cancel", 
				new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}
		})); 
	}

	/**
	 * Non-editable with forced selection, so a value can only be a store record. Local mode
	 * filters the records already in the store, and trigger action ALL lists them all whenever the
	 * arrow is clicked.
	 */
	protected ComboBox createComboBox(String fieldLabel) {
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
	 * Masks the window and requests the column configurations asynchronously. Both the success and
	 * failure callbacks unmask it.
	 */
	protected void loadData() {
		mask("Loading data...");
		TimeSeriesPortlet.tsService.getTSColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {

			@Override
			public void onSuccess(ArrayList<TSColumnConfig> result) {
				Log.trace("Received " + result.size() + " configurations");
				// Clearing first keeps reopened windows from showing duplicate entries.
				columnsStore.removeAll();

				for(TSColumnConfig column : result ) {
					columnsStore.add(recordDef.createRecord(new Object[]{column.getId(), column.getLabel()}));
				}

				// With [("c1","Time"), ("c2","Lat")] every box shows "Time" and every id field
				// becomes "c1". An empty result leaves the previous values, which are null on the
				// first show.
				if(result.size() > 0) {
					TSColumnConfig firstColumn = result.get(0);

					String label = firstColumn.getLabel();
					String id = firstColumn.getId();

					messageIdComboBox.setValue(label);
					messageIdColumnId = id;

					latitudeComboBox.setValue(label);
					latitudeColumnId = id;

					longitudeComboBox.setValue(label);
					longitudeColumnId = id;

					speedComboBox.setValue(label);
					speedColumnId = id;

					dateComboBox.setValue(label);
					dateColumnId = id;

					fishingHoursComboBox.setValue(label);
					fishingHoursColumnId = id;
				}

				unmask();
			}

			@Override
			public void onFailure(Throwable caught) {
				// The store keeps its earlier contents, because removeAll runs only on success.
				Log.error("error loading column configurations", caught);
				unmask();
				Util.errorAlert("Error loading data. Please retry, if the error persists contact the support team.", "error loading column configuration", caught);

			}
		});
	}

	@Override
	public void show() {
		// The window is shown before loading so that its element exists and the mask can be
		// applied.
		super.show();
		loadData();
	}

	/**
	 * Guards against a missing element, since getEl() is null until the window has been rendered.
	 */
	protected void mask(String msg) {
		if(this.getEl() != null) {
			this.getEl().mask(msg);
		}
	}

	protected void unmask() {
		if(this.getEl() != null) {
			this.getEl().unmask();
		}
	}
}
