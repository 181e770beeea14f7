/*
 * Shows, in a modal window, the errors found while checking a CSV, one grid row per error, with
 * line number, line text and message. The store starts with zero rows from a MemoryProxy over an
 * empty array. updateData replaces its whole content with records built from CSVCheckResult
 * objects. Closing only hides the window, so the same instance can be shown again with new data.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.util.Util;

/**
 * 
 * The window that displays the errors found checking the CSV.
 *         
 */
public class CSVErrorWindow extends Window{
	
	protected RecordDef recordDef;
	protected Store store;

	public CSVErrorWindow() {
		super("Errors details");
		setModal(true);
		setWidth(600);
		setHeight(350);
		setLayout(new FitLayout());
		// HIDE keeps the window and its store alive after closing, so it can be reused.
		setCloseAction(Window.HIDE);

		// The field order must match the element order of the row arrays built in getData and
		// updateData: number, line, error.
		recordDef = new RecordDef(
				new FieldDef[]{
						new IntegerFieldDef("line_number"),  // 0 
						new StringFieldDef("line"), //1
						new StringFieldDef("error")  //2
				}
		);  

		GridPanel grid = new GridPanel();  
		// An empty array, so the first load yields a store with zero rows.
		Object[][] data = new Object[0][];

		// create the data store
		MemoryProxy proxy = new MemoryProxy(data);  
		ArrayReader reader = new ArrayReader(recordDef);  
		store = new Store(proxy, reader);
		// A load failure is logged and shown to the user in an alert.
		store.addStoreListener(new StoreListenerAdapter(){
			@Override
			public void onLoadException(Throwable error) {
				Log.error("Error loading error list", error);
				Util.errorAlert("Failed loading the error list, please retry. If the error persists please contact the support team.", 
						"Failed loading error data", error);
			}
		});
		store.load();
		grid.setStore(store);
		// create the Grid  
		ColumnConfig[] columns = {  
				new ColumnConfig("# line", "line_number", 30, true),
				new ColumnConfig("Line", "line", 60),          
				new ColumnConfig("Error", "error", 160),

		};  

		ColumnModel columnModel = new ColumnModel(columns);  
		grid.setColumnModel(columnModel);  
		grid.setFrame(false);  
		grid.setStripeRows(true);  
		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);  
		add(grid);
		
		Button closeButton = new Button("Close");
		closeButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				hide();
			}
		});
		this.setButtonAlign(Position.CENTER);
		this.addButton(closeButton);
	}
	
	/**
	 * Builds the same three-element rows as updateData, filling index i in list order; an empty
	 * list gives a zero-length array.
	 */
	protected Object[][] getData(ArrayList<CSVCheckResult> errors){
		Object[][] data = new Object[errors.size()][];
		int i=0;
		for (CSVCheckResult csvCheckResult : errors) {
			data[i++] = new Object[] {csvCheckResult.getLineNumber(), csvCheckResult.getLine(), csvCheckResult.getError()};
		}
		
		return data;
	}
	
	public void updateData(ArrayList<CSVCheckResult> errors){
		// Clearing first means each call shows only the given errors instead of adding to the
		// previous ones; an empty list leaves the grid empty.
		this.store.removeAll();
		for (CSVCheckResult csvCheckResult : errors) {
			Object[] rowData = new Object[] {csvCheckResult.getLineNumber(), csvCheckResult.getLine(), csvCheckResult.getError()};
			Record record = recordDef.createRecord(rowData);
			this.store.add(record);
		}
		this.store.commitChanges();
	}


}
