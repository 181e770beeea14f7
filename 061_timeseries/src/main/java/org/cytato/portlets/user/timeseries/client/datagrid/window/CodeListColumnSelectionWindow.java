/*
 * Shows a modal, searchable grid of the columns of one code list and reports the user's pick to a
 * listener. The grid starts on an empty in-memory store. When the window is shown, it masks itself
 * and runs a deferred command that asks the time series service for the columns, which updateData
 * then loads. A row click reports that row's column at once and hides the window. The Select
 * button reports the selected row, or a cancel when none is selected, and closes the window.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.GridRowListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.util.SearchToolBar;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class CodeListColumnSelectionWindow extends Window{

	protected RecordDef recordDef;
	protected Store store;
	protected GridPanel grid;

	public CodeListColumnSelectionWindow(final String codeListId, final CodeListColumnSelectionListener listener){
		super("Code List Column selection");

		setModal(true);
		setLayout(new FitLayout());
		setWidth(600);
		setHeight(350);
		setIconCls("ts-change-column-icon");
		setCloseAction(Window.CLOSE);

		// Record layout: four display fields plus the whole CodeListColumn kept under "object", so
		// a clicked row can hand back the original item.
		final FieldDef[] fieldDefs = new FieldDef[] {
				new StringFieldDef("id"),
				new StringFieldDef("label"),
				new StringFieldDef("type"),
				new StringFieldDef("valueType"),
				new ObjectFieldDef("object")
		};

		recordDef = new RecordDef(fieldDefs);

		grid = new GridPanel();
		// An empty array gives the store an empty starting state; rows are added later by
		// updateData.
		Object[][] data = new Object[0][];
		MemoryProxy proxy = new MemoryProxy(data);
		ArrayReader reader = new ArrayReader(recordDef);
		store = new Store(proxy,reader);
		store.load();
		grid.setStore(store);

		ColumnConfig colIdTS = new ColumnConfig("Id", "id");
		colIdTS.setHidden(true);
		ColumnConfig colLabelTS = new ColumnConfig("Label", "label");
		ColumnConfig colTypeTS = new ColumnConfig("Type", "type");colTypeTS.setHidden(true);
		ColumnConfig colValueTypeTS = new ColumnConfig("Value Type", "valueType");colValueTypeTS.setHidden(true);

		final ColumnConfig[] columns = new ColumnConfig[] {
				colIdTS,
				colLabelTS,
				colTypeTS,
				colValueTypeTS
		};

		grid.setTopToolbar(new SearchToolBar(store,columns));

		ColumnModel columnModel = new ColumnModel(columns);

		grid.setColumnModel(columnModel);

		grid.setFrame(false);
		grid.setStripeRows(true);

		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);
		grid.getView().setEmptyText("There are not code list columns to load");

		grid.setLoadMask("Loading the Code List columns");

		final Button selectButton = new Button("Select");

		grid.addGridRowListener(new GridRowListenerAdapter(){

			@Override
			public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
				Log.trace("Selected row");
				selectButton.setDisabled(false);
				Record record = store.getAt(rowIndex);
				CodeListColumn codeList = (CodeListColumn)record.getAsObject("object");
				listener.codeListColumnSelected(codeList);
				hide();
			}

		});

		// true makes the model single-select, so getSelected below returns at most one record.
		final RowSelectionModel rowSelectionModel = new RowSelectionModel(true); 

		grid.setSelectionModel(rowSelectionModel);

		add(grid);

		selectButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// With no row selected the listener is told canceled instead, and the window
				// closes in both cases.
				Record selectedRecord = rowSelectionModel.getSelected();
				if (selectedRecord != null)
					listener.codeListColumnSelected((CodeListColumn) selectedRecord.getAsObject("object"));
				else
					listener.canceled();
				close();
			}

		});

		selectButton.setDisabled(true);

		addButton(selectButton);

		addListener(new WindowListenerAdapter() {

			@Override
			public void onShow(Component component) {
				// Masking first blocks the empty grid while the columns load.
				mask();

				Scheduler.ScheduledCommand command = new Scheduler.ScheduledCommand() {

					@Override
					public void execute() {
						TimeSeriesPortlet.tsService.getCodeListColumns(codeListId, new AsyncCallback<ArrayList<CodeListColumn>>() {

							@Override
							public void onSuccess(
									ArrayList<CodeListColumn> result) {
								updateData(result);
								unmask();
							}

							@Override
							public void onFailure(Throwable caught) {
								// On failure the mask is still removed and the grid keeps its
								// previous rows, then an alert asks the user to retry.
								Log.error("Error loading the code list columns for " + codeListId, caught);
								unmask();
								Util.errorAlert("Error loading the code list columns, please retry.", "Error loading the code list columns", caught);
							}
						});
					}
				};
				// The RPC is issued in a deferred command that runs after the current event
				// finishes, rather than inside the show handler itself.
				Scheduler.get().scheduleDeferred(command);
			}

		});
	}

	/**
	 * Replaces all rows: clears the store, adds one record per column in list order, then commits
	 * so the added records are not left pending. An empty list leaves the grid showing its empty
	 * text.
	 */
	public void updateData(ArrayList<CodeListColumn> codeLists){
		store.removeAll();

		for(CodeListColumn dimension:codeLists){
			Record record = convertToRecord(dimension);
			store.add(record);
		}

		store.commitChanges();
	}

	/**
	 * Row values follow the field order of recordDef; type and value type are stored in their
	 * toString form, so both must be non-null.
	 */
	protected Record convertToRecord(CodeListColumn column){
		Object[] rowData = new Object[] {
				column.getId(),
				column.getLabel(),
				column.getType().toString(),
				column.getValueType().toString(),
				column
		};

		return recordDef.createRecord(rowData);
	}

	protected void mask(){
		Util.mask(this, "Loading...");
	}

	protected void unmask(){
		Util.unmask(this);
	}

}
