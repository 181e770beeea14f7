/*
 * A modal dialog that lets the user pick which loaded column plays each of six roles (message id,
 * latitude, longitude, speed, date, vessel id) and then asks TSPortletManager to run
 * enrichTimeSeries with the chosen column ids. The combo boxes are grouped into four titled
 * fieldsets, and all of them draw from one in-memory store. show() opens the window and then
 * fetches the column configurations over RPC, refills that store and preselects the first column
 * for every role. Each combo's select listener copies the chosen record's id into a matching
 * String field, and Apply reads those six fields.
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
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class TSEnrichmentWindow extends Window {

	/**
	 * Record shape for the columns store: "id" is the value handed to the manager, "label" is the
	 * text the combo boxes display. It is static, so every instance of this window shares the same
	 * definition.
	 */
	protected static RecordDef recordDef = new RecordDef(
			new FieldDef[] {
					new StringFieldDef("id"), 
					new StringFieldDef("label") 
			}
	);

	/**
	 * A single store backs all six combo boxes, so refilling it in loadData changes every
	 * drop-down list at once.
	 */
	protected Store columnsStore;

	protected ComboBox messageIdComboBox;
	protected ComboBox latitudeComboBox;
	protected ComboBox longitudeComboBox;
	protected ComboBox speedComboBox;
	protected ComboBox dateComboBox;
	protected ComboBox vesselIdComboBox;

	/**
	 * Column id chosen for each role, set either by the matching combo's onSelect listener or by
	 * the defaults in loadData. They stay null until one of those runs.
	 */
	protected String messageIdColumnId;
	protected String latitudeColumnId;
	protected String longitudeColumnId;
	protected String speedColumnId;
	protected String dateColumnId;
	protected String vesselIdColumnId;

	public TSEnrichmentWindow() {
		this.setLayout(new FitLayout());
		this.setTitle("Enrichment operation");
		this.setIconCls("ts-enrich-icon");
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

		// Starts the store from an empty array so the combo boxes are bound to a loaded, empty
		// store before the RPC result arrives.
		MemoryProxy memoryProxy = new MemoryProxy(new Object[][] {});
		columnsStore = new Store(memoryProxy, reader);
		columnsStore.load();

		// Each generate method assigns its combo box fields, and loadData dereferences them, so
		// these calls must stay in the constructor that runs before show().
		final FieldSet bathymetryPanel = generateBathymetryPanel();
		form.add(bathymetryPanel, new AnchorLayoutData("100%"));

		final FieldSet classificationPanel = generateClassificationPanel();
		form.add(classificationPanel, new AnchorLayoutData("100%"));

		final FieldSet dateConversionPanel = generateDateConversionPanel();
		form.add(dateConversionPanel, new AnchorLayoutData("100%"));

		final FieldSet fishingHoursPanel = generateFishingHoursPanel();
		form.add(fishingHoursPanel, new AnchorLayoutData("100%"));

		this.add(form);

		this.addButton(new Button("Apply", 
				new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// The dialog is closed before the manager call, and the ids are read from fields
				// rather than from the widgets, so closing does not lose the selection.
				close();
				TSPortletManager.getInstance().enrichTimeSeries(messageIdColumnId, latitudeColumnId, longitudeColumnId, speedColumnId, dateColumnId, vesselIdColumnId);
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
	 * Each listener stores the selected record's "id" while the box keeps showing its "label". For
	 * example, picking a row ("c2", "Lat") sets latitudeColumnId to "c2".
	 */
	protected FieldSet generateBathymetryPanel() {
		FieldSet bathymetryPanel = new FieldSet();
		bathymetryPanel.setTitle("Bathymetry");

		messageIdComboBox = createComboBox("Message Id");
		messageIdComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				messageIdColumnId = record.getAsString("id");
			}
		});
		bathymetryPanel.add(messageIdComboBox, new AnchorLayoutData("100%"));

		latitudeComboBox = createComboBox("Latitude");
		latitudeComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				latitudeColumnId = record.getAsString("id");
			}
		});
		bathymetryPanel.add(latitudeComboBox, new AnchorLayoutData("100%"));

		longitudeComboBox = createComboBox("Longitude");
		longitudeComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				longitudeColumnId = record.getAsString("id");
			}
		});
		bathymetryPanel.add(longitudeComboBox, new AnchorLayoutData("100%"));

		return bathymetryPanel;
	}

	protected FieldSet generateClassificationPanel() {
		FieldSet classificationPanel = new FieldSet();
		classificationPanel.setTitle("Classification");

		speedComboBox = createComboBox("Speed");
		speedComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				speedColumnId = record.getAsString("id");
			}
		});
		classificationPanel.add(speedComboBox, new AnchorLayoutData("100%"));

		return classificationPanel;
	}

	protected FieldSet generateDateConversionPanel() {
		FieldSet dateConversionPanel = new FieldSet();
		dateConversionPanel.setTitle("Date Conversion");

		dateComboBox = createComboBox("Date");
		dateComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				dateColumnId = record.getAsString("id");
			}
		});
		dateConversionPanel.add(dateComboBox, new AnchorLayoutData("100%"));

		return dateConversionPanel;
	}

	protected FieldSet generateFishingHoursPanel() {
		FieldSet fishingHoursPanel = new FieldSet();
		fishingHoursPanel.setTitle("Fishing Hours");

		vesselIdComboBox = createComboBox("Vessel ID");
		vesselIdComboBox.addListener(new ComboBoxListenerAdapter(){  
			public void onSelect(ComboBox comboBox, Record record, int index) {  
				vesselIdColumnId = record.getAsString("id");
			}
		});
		fishingHoursPanel.add(vesselIdComboBox, new AnchorLayoutData("100%"));

		return fishingHoursPanel;
	}

	/**
	 * Forced selection together with a non-editable field means a value can only come from a store
	 * record. Local mode filters the already loaded records without querying a server, and trigger
	 * action ALL lists every record whenever the arrow is clicked.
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
	 * Masks the window and requests the column configurations asynchronously. Both callbacks call
	 * unmask, so the mask is cleared whether the call succeeds or fails.
	 */
	protected void loadData() {
		mask("Loading data...");
		TimeSeriesPortlet.tsService.getTSColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {

			@Override
			public void onSuccess(ArrayList<TSColumnConfig> result) {
				Log.trace("Received " + result.size() + " configurations");
				// Clearing before adding keeps repeated shows from duplicating entries in the
				// shared store.
				columnsStore.removeAll();

				for(TSColumnConfig column : result ) {
					columnsStore.add(recordDef.createRecord(new Object[]{column.getId(), column.getLabel()}));
				}

				// With a result of [("c1","Time"), ("c2","Lat")], every box shows "Time" and every
				// id field becomes "c1" until the user picks something else. An empty result
				// leaves the fields holding their earlier values, which are null on the first
				// show.
				if(result.size() > 0) {
					TSColumnConfig firstColumn = result.get(0);

					String label = firstColumn.getLabel();
					String id = firstColumn.getId();

					// The id field is assigned right next to each setValue so the stored id
					// matches the label that is shown.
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

					vesselIdComboBox.setValue(label);
					vesselIdColumnId = id;
				}

				unmask();
			}

			@Override
			public void onFailure(Throwable caught) {
				// On failure the store is left as it was, because removeAll is only reached on
				// success.
				Log.error("error loading column configurations", caught);
				unmask();
				Util.errorAlert("Error loading data. Please retry, if the error persists contact the support team.", "error loading column configuration", caught);
			}
		});
	}

	@Override
	public void show() {
		// super.show() runs first so the window element exists when loadData masks it.
		super.show();
		loadData();
	}

	/**
	 * mask and unmask do nothing while getEl() is null, which is the case before the window has
	 * been shown.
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
