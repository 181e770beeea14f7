/*
 * Lists the erroneous values of one dimension column with their occurrence counts, and lets the
 * user pick a replacement code for each row through a popup search window. configure() fetches the
 * error entries from the curation service, and updateEntries rebuilds the store with one
 * unassigned record per entry. Clicking a row's magnifier cell stores that row in selectedRecord
 * and opens the shared popup. The popup listener writes the chosen code and label into that
 * record, commits it and clears selectedRecord. Store add and commit events recompute the footer
 * counters, and getReplaceEntries returns only the rows that received an id.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.TextAlign;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.util.Format;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarTextItem;
import com.gwtext.client.widgets.grid.BaseColumnConfig;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.Renderer;
import com.gwtext.client.widgets.grid.RowNumberingColumnConfig;
import com.gwtext.client.widgets.grid.event.GridCellListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class IdBatchAssignementPanel extends Panel {
	
	/**
	 * GWT.create builds the bundle, so the magnifier icon's URL can be put straight into the icon
	 * column's cell HTML.
	 */
	static IdBatchAssignementPanelBundle idBatchAssignementImageBundle = (IdBatchAssignementPanelBundle) GWT.create(IdBatchAssignementPanelBundle.class);
	public interface IdBatchAssignementPanelBundle extends ClientBundle {
		@Source("org/cytato/portlets/user/timeseries/client/resources/magnifier.png")
		ImageResource magnifierButtonIcon();
	}
	
	/**
	 * Only a display label for the Replacement cell; whether a row is assigned is decided by
	 * REPLACE_ID_FIELD being null, never by this text.
	 */
	protected static final String DON_T_REPLACE = "<b>Don't replace</b>";
	protected static final String REPLACE_ID_FIELD = "replaceId";
	protected static final String REPLACE_VALUE_FIELD = "replaceValue";
	protected static final String ERROR_OCCURRENCE_FIELD = "occurrence";
	protected static final String ERROR_VALUE_FIELD = "value";
	/**
	 * Data index of the icon column; recordDef has no such field, so it only lets the cell-click
	 * handler recognise clicks on that column.
	 */
	protected static final String BUTTON_INDEX = "BUTTON";
	
	/**
	 * Field order must match the Object[] built in getRecord(ErrorEntry): error value, occurrence,
	 * replacement label, replacement id.
	 */
	protected static final RecordDef recordDef =  new RecordDef(
		new FieldDef[] {
			new StringFieldDef(ERROR_VALUE_FIELD),
			new IntegerFieldDef(ERROR_OCCURRENCE_FIELD),
			new StringFieldDef(REPLACE_VALUE_FIELD),
			new StringFieldDef(REPLACE_ID_FIELD),
		}
	);
	
	protected EditorGridPanel grid;
	protected Store store;
	protected TSDimensionColumn column;
	protected ToolbarTextItem infoText;
	
	// last selected record
	protected Record selectedRecord;

	public IdBatchAssignementPanel(TSDimensionColumn column) {
		setLayout(new FitLayout());
		this.column = column;
		
		setupGrid();
	}

	protected void setupGrid() {
		grid = new EditorGridPanel();
		
		Toolbar toolbar = new Toolbar();
		toolbar.addFill();
		// Placeholder text until updateInfo first runs.
		infoText = new ToolbarTextItem("Assigned 0 of 0");
		toolbar.addItem(infoText);
		grid.setBottomToolbar(toolbar);
		
		// storing the records
		Object[][] data = new Object[0][0]; // NO initial data
		MemoryProxy proxy = new MemoryProxy(data);  
		ArrayReader reader = new ArrayReader(recordDef);  
		store = new Store(proxy, reader);  
		
		// Keeps the footer in sync: onAdd fires when updateEntries adds records, and onUpdate
		// reacts only to COMMIT, so a record changed with set() is counted once commitChanges
		// runs.
		store.addStoreListener( new StoreListenerAdapter() {
			public void onAdd(Store store, Record[] records, int index) {
				updateInfo();
			}
			
			public void onUpdate(Store store, Record record,
					Record.Operation operation) {
				if (operation.equals(Record.COMMIT)) {
					updateInfo();
				}
			}
		});
		store.load();
		
		grid.setStore(store);
		
		
		
		// Create the column model
		ColumnConfig errorColumn = new ColumnConfig("Error", ERROR_VALUE_FIELD);
		errorColumn.setSortable(true);
		errorColumn.setRenderer(new Renderer() {
			@Override
			public String render(Object value, CellMetadata cellMetadata,
					Record record, int rowIndex, int colNum, Store store) {
				// Error values come from the data, so they are HTML-encoded and any markup in them
				// shows as plain text.
				return value == null ? "" : Format.htmlEncode(value.toString());
			}
		});
		
		ColumnConfig occurenceColumn = new ColumnConfig("Occurence", ERROR_OCCURRENCE_FIELD);
		occurenceColumn.setSortable(true);
		
		ColumnConfig replaceColumn = new ColumnConfig("Replacement", REPLACE_VALUE_FIELD);
		replaceColumn.setSortable(true);
		
		ColumnConfig editColumn = new ColumnConfig();
		editColumn.setDataIndex(BUTTON_INDEX);
		editColumn.setSortable(false);
		editColumn.setAlign(TextAlign.CENTER);
		editColumn.setWidth(30);
		editColumn.setFixed(true);
		editColumn.setResizable(false);
		editColumn.setTooltip("Click to change the replaced value");
		editColumn.setRenderer(new Renderer() {
			@Override
			public String render(Object value, CellMetadata cellMetadata,
					Record record, int rowIndex, int colNum, Store store) {
				// Gives the icon cell a hand cursor so it looks clickable.
				cellMetadata.setHtmlAttribute("style=\"cursor:hand;\"");
				return "<img src=\"" + idBatchAssignementImageBundle.magnifierButtonIcon().getURL() + "\"/>";
			}
		});
		
		BaseColumnConfig[] columns = new BaseColumnConfig[] {
				new RowNumberingColumnConfig(),
				errorColumn,
				occurenceColumn,
				replaceColumn,
				editColumn,
		};
		
		ColumnModel columnModel = new ColumnModel(columns);
		grid.setColumnModel(columnModel);
		grid.setFrame(false);
		grid.setStripeRows(true);
		grid.getView().setForceFit(true);
		grid.setEnableColumnMove(false);
		grid.setEnableColumnHide(false);
		grid.setClicksToEdit(1);
		
		
		// One popup for all rows, bound to the column's key family and key id; each click reuses
		// it with a new search term.
		final IdAssignementTriggerPopupWindow popupWindow = new IdAssignementTriggerPopupWindow(
				column.getKeyFamilyId(), column.getkey().getId());
		// deferring the configure to the end of the current event loop
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				popupWindow.configure();
			}
		});
		grid.addGridCellListener(new GridCellListenerAdapter() {
			@Override
			public void onCellClick(GridPanel grid, int rowIndex, int colIndex, EventObject e) {
				if (grid.getColumnModel().getDataIndex(colIndex).equals(BUTTON_INDEX)) {
					selectedRecord = grid.getStore().getAt(rowIndex);
					String errorValue = selectedRecord.getAsString(ERROR_VALUE_FIELD);
					popupWindow.setSearchTerm(errorValue);
					popupWindow.show();
				}
			}
		});
		popupWindow.addPopupListener(new IdAssignementTriggerPopupWindow.IdAssignementTriggerPopupListener() {
			@Override
			public void valueSelected(String code, String value, Record rdRecord) {
				Log.trace("value selected on popup code: " + code + " value: " + value);
				Log.trace("-selected ROW on popup: " + Util.toString(rdRecord));
				
				// Setting the id is what marks the row as assigned; the commit then fires onUpdate
				// with COMMIT, which refreshes the footer.
				selectedRecord.set(REPLACE_ID_FIELD, code);
				selectedRecord.set(REPLACE_VALUE_FIELD, value);
				store.commitChanges();
				
				// Cleared so that a later popup callback cannot write into a stale row.
				selectedRecord = null;
				popupWindow.hide();
			}
			
			@Override
			public void canceled() {
				Log.trace("canceled");
				selectedRecord = null;
				popupWindow.hide();
			}

			@Override
			public void clearAssignement() {
				Log.trace("clearAssignement");
				// A null id returns the row to unassigned for updateInfo and getReplaceEntries,
				// and the label goes back to the marker.
				selectedRecord.set(REPLACE_ID_FIELD, (String) null);
				selectedRecord.set(REPLACE_VALUE_FIELD, DON_T_REPLACE);
				store.commitChanges();
				
				selectedRecord = null;
				popupWindow.hide();
			}
		});
		
		add(grid, new AnchorLayoutData("100% 100%"));
	}
	
	/**
	 * Counts rows and occurrences, both in total and for rows with a non-null id. Example: rows
	 * with occurrences 3 and 5, only the second assigned, gives "Assigned 1 (5 error occurence) of
	 * 2 (8 error occurence)".
	 */
	protected void updateInfo() {
		Log.trace("updating the info bar");
		
		int total = store.getCount();
		int totalErrors = 0;
		int assignedErrors = 0;
		
		int assigned = 0;
		for (Record record : store.getRecords()) {
			int errors = record.getAsInteger(ERROR_OCCURRENCE_FIELD);
			totalErrors += errors;
			
			if (record.getAsString(REPLACE_ID_FIELD) != null) {
				assigned++;
				assignedErrors += errors;
			}
		}
		
		String text = Format.format("Assigned {0} ({1} error occurence) of {2} ({3} error occurence)",
				String.valueOf(assigned), String.valueOf(assignedErrors), String.valueOf(total), String.valueOf(totalErrors));
		
		infoText.setText(text);
	}
	
	/**
	 * Asynchronously configure the panel from the service
	 */
	public void configure() {
		// The panel stays masked until the service answers; both callbacks unmask it, so the mask
		// does not stick after a failure.
		Util.mask(this, "loading data...");
		
		TimeSeriesPortlet.curationService.getErrors(new AsyncCallback<ArrayList<ErrorEntry>>() {
			
			@Override
			public void onFailure(Throwable caught) {
				Log.error("Failed loading the error entries", caught);
				Util.unmask(IdBatchAssignementPanel.this);
			}
			
			@Override
			public void onSuccess(ArrayList<ErrorEntry> result) {
				// A successful load replaces everything in the grid, and any earlier assignments
				// are lost.
				updateEntries(result);
				Util.unmask(IdBatchAssignementPanel.this);
			}
		});
	}
	
	/**
	 * Get the entries with a replacement
	 * 
	 * @return the replace entries
	 */
	public ArrayList<ReplaceEntry> getReplaceEntries() {
		// Rows still showing the marker have a null id and are skipped, so the list is empty when
		// nothing was assigned; the window checks for that.
		ArrayList<ReplaceEntry> entries = new ArrayList<ReplaceEntry>();
		
		for (Record record : store.getRecords()) {
			if (record.getAsString(REPLACE_ID_FIELD) != null) {
				ReplaceEntry entry = new ReplaceEntry(record.getAsString(ERROR_VALUE_FIELD),
						record.getAsString(REPLACE_VALUE_FIELD),
						record.getAsString(REPLACE_ID_FIELD));
				entries.add(entry);
			}
		}
		
		return entries;
	}
	
	/**
	 * Removes the old rows and then adds the new ones, so the grid never mixes two loads; adding
	 * fires onAdd, which refreshes the footer.
	 */
	protected void updateEntries(ArrayList<ErrorEntry> entries) {
		// removing old records
		store.removeAll();
		// adding the new records
		ArrayList<Record> records = getRecord(entries);
		store.add(
				records.toArray(new Record[records.size()]));
		
		// Commits the freshly added records so they start with no pending changes.
		store.commitChanges();
	}
	
	protected ArrayList<Record> getRecord(ArrayList<ErrorEntry> entries) {
		ArrayList<Record> records = new ArrayList<Record>();
		
		for (ErrorEntry entry : entries) {
			records.add(getRecord(entry));
		}
		
		return records;
	}
	
	/**
	 * Each new row starts with the marker label and a null id, that is, unassigned.
	 */
	protected Record getRecord(ErrorEntry entry) {
		Object[] data = new Object[] {	
				entry.getValue(),
				entry.getOccurence(),
				DON_T_REPLACE,
				null,
		};
		
		return recordDef.createRecord(data);
	}
	
	/**
	 * Holds one assigned row's error value, replacement label and replacement id; it has only
	 * getters after construction, and IdBatchAssignementWindow consumes it.
	 */
	class ReplaceEntry {
		protected String errorValue;
		protected String replacementValue;
		protected String replacementId;
		
		public ReplaceEntry(String errorValue, String replacementValue, String replacementId) {
			this.errorValue = errorValue;
			this.replacementValue = replacementValue;
			this.replacementId = replacementId;
		}

		public String getErrorValue() {
			return errorValue;
		}

		public String getReplacementValue() {
			return replacementValue;
		}

		public String getReplacementId() {
			return replacementId;
		}
	}

}
