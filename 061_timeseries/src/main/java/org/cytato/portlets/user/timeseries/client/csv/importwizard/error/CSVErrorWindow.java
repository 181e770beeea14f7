/*
 * Modal window that lists CSV check errors in a three-column grid: line number, HTML-escaped line
 * text and error message. The constructor builds the record definition, an in-memory store bound
 * to the grid, and a Close button. updateData then replaces the store's records with one row per
 * CSVCheckLineResult. getData builds the same rows as a plain two-dimensional array.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard.error;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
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

import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * The Class CSVErrorWindow.
 *
 */
public class CSVErrorWindow extends Window {

	/** The record def. */
	protected RecordDef recordDef ;

	/** The store. */
	protected Store store ;

	/**
	 * Instantiates a new cSV error window.
	 */
	public CSVErrorWindow() {
		// Closing only hides the window, so the same instance and its store can be refilled with
		// updateData and shown again.
		super("Errors details");
		setModal(true);
		setWidth(600);
		setHeight(350);
		setLayout(new FitLayout());
		setCloseAction(HIDE);
		
		// create the Data Store
		recordDef = new RecordDef(
				new FieldDef[]{
						new IntegerFieldDef("line_number"),
						new StringFieldDef("line"),
						new StringFieldDef("error")
				}
				);

		GridPanel grid = new GridPanel();

		// The store starts from an empty in-memory array, so the grid has no rows until updateData
		// adds records.
		Object[][] data = new Object[][]{};
		MemoryProxy proxy = new MemoryProxy(data);
		//Load Records
		ArrayReader reader = new ArrayReader(recordDef);
		store = new Store(proxy, reader);

		// A load failure is logged and also shown to the user in an alert with the cause attached.
		store.addStoreListener(new StoreListenerAdapter(){

			@Override
			public void onLoadException(Throwable error) {
				Log.error("Error loading error list", error);
				Util.errorAlert("Failed loading the error list, please retry. If the error persists please contact the support team.", "Failed loading error data", error);
			}

		});
		store.load();
		grid.setStore(store);

		//		 create the column model
		ColumnConfig[] columns = {

				new ColumnConfig("# line", "line_number", 30, true),
				new ColumnConfig("Line", "line", 60),
				new ColumnConfig("Error", "error", 160)
		};
		// Only the line-number column passes the sortable flag; each column's data index must
		// match a field name in recordDef.
		ColumnModel columnModel = new ColumnModel(columns);
		grid.setColumnModel(columnModel);
		
		grid.setFrame(false);
		grid.setStripeRows(true);

		// With force-fit the widths 30/60/160 act as proportions of 250, so the columns take about
		// 12%, 24% and 64% of the window width.
		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);

		add(grid);
		
		Button closeButton = new Button("Close");
		closeButton.addListener(new ButtonListenerAdapter(){  

			public void onClick(Button button, EventObject e) {  
				CSVErrorWindow.this.hide();
			}
		});
		setButtonAlign(Position.CENTER);
		addButton(closeButton);
	}

	
	/**
	 * Gets the data.
	 *
	 * @param errors the errors
	 * @return the data
	 */
	protected Object[][] getData(ArrayList<CSVCheckLineResult> errors) {
		// Rows follow the list order with the same shape as in updateData; an empty list yields an
		// empty array.
		Object[][] data = new Object[errors.size()][];
		int i=0;
		for(CSVCheckLineResult error:errors) {
			data[i++] = new Object[]{
					error.getLineNumber(),
					SafeHtmlUtils.htmlEscape(error.getLine()),
					error.getError()
			};
		}
		return data;
	}
	
	
	/**
	 * Update data.
	 *
	 * @param errors the errors
	 */
	public void updateData(ArrayList<CSVCheckLineResult> errors) {
		// Existing rows are removed first, so each call replaces the previous contents: a call
		// with 3 errors and then one with 2 leaves 2 rows.
		store.removeAll();
		for(CSVCheckLineResult error:errors) {
			Object[] rowData = new Object[]{
					error.getLineNumber(),
					SafeHtmlUtils.htmlEscape(error.getLine()),
					error.getError()
			};
			// Values must follow the recordDef order line_number, line, error; only the CSV line
			// text is escaped, so its content shows as text in the cell.
			Record record = recordDef.createRecord(rowData);
			store.add(record);
		}
		store.commitChanges();
	}
	
	
	
	
	
}
