/*
 * Shows a modal grid of candidate code list columns guessed for one field and records which one
 * the user picks. updateData loads the guesses and starts, for each row, a curation-service check.
 * Each check writes the returned error count into its row and triggers a re-sort. A row click
 * stores the row's code list and column ids. The Select button sets the selected flag and closes
 * the window, after which userHaveSelected and the two getters report the pick.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.SortDir;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.FloatFieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.SortState;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.Renderer;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.GridRowListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.util.NumberRenderer;

public class CodeListGuessWindow extends Window{

	protected static final String COLUMN_ID = "columnId";
	protected static final String CODELIST_ID = "codeListId";

	/**
	 * Image tag for the module's loading animation, rendered in place of a pending error count.
	 */
	protected static final String loadingImage = "<img src=\"" + GWT.getModuleBaseURL() + "images/loading.gif" + "\" />";
	// A negative error count means the check is still running: show the loading image
	protected static Renderer guessNumErrorsRender = new Renderer() {

		@Override
		public String render(Object value, CellMetadata cellMetadata, Record record,
				int rowIndex, int colNum, Store store) {
			// Any other value, including null, is printed as text, so a null count shows as the
			// word null.
			if(value!=null && (Integer)value < 0)
				return loadingImage;
			return String.valueOf(value);
		}
	};



	protected RecordDef recordDef;
	protected Store store;
	/**
	 * Ids of the row last clicked; updateData resets both to null.
	 */
	protected String selectedCodeListId;
	protected String selectedColumnId;
	/**
	 * Set only by the Select button and cleared by updateData, so it tells a real choice apart
	 * from a plain close.
	 */
	protected boolean selected = false;
	protected String fieldId;

	protected GridPanel grid;

	public CodeListGuessWindow(String fieldName, String fieldId){
		super("CodeList Guess for field "+fieldName);
		setModal(true);
		setLayout(new FitLayout());
		setWidth(600);
		setHeight(350);
		this.fieldId=fieldId;

		final FieldDef[] fieldDefs = new FieldDef[] {
				new StringFieldDef("codelist"),
				new StringFieldDef("column"),
				new FloatFieldDef("percentage"),
				new IntegerFieldDef("errorNum"),
				new StringFieldDef("codeListId"),
				new StringFieldDef("columnId")
		};

		recordDef = new RecordDef(fieldDefs);

		grid = new GridPanel();
		Object[][] data = new Object[0][];
		MemoryProxy proxy = new MemoryProxy(data);
		ArrayReader reader = new ArrayReader(recordDef);
		store = new Store(proxy,reader);
		store.load();
		grid.setStore(store);

		ColumnConfig colCodeListTS = new ColumnConfig("CodeList","codelist",60);
		ColumnConfig colColumnTS = new ColumnConfig("Column", "column",60);
		ColumnConfig colPercentageTS = new ColumnConfig("Matching", "percentage",30);
		colPercentageTS.setRenderer(new NumberRenderer(NumberFormat.getPercentFormat()));
		// The matching value stays in each record but is hidden; if shown, it is formatted as a
		// percent of the fraction built in convertToRecord.
		colPercentageTS.setHidden(true);
		ColumnConfig colErrorsTS = new ColumnConfig("Errors", "errorNum",30,true,guessNumErrorsRender);

		final ColumnConfig[] columns = new ColumnConfig[] {
				colCodeListTS,
				colColumnTS,
				colPercentageTS,
				colErrorsTS
		};

		ColumnModel columnModel = new ColumnModel(columns);

		grid.setColumnModel(columnModel);

		grid.setFrame(false);
		grid.setStripeRows(true);

		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);

		grid.getView().setEmptyText("There is no code list whose values resembles those of the selected column");

		// Rows are kept sorted by error count, highest first; calculateError re-applies this sort
		// each time a count arrives.
		store.setSortInfo(new SortState("errorNum",SortDir.DESC));

		final Button selectButton = new Button("Select");

		grid.addGridRowListener(new GridRowListenerAdapter(){

			@Override
			public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
				Log.trace("Selected row");
				selectButton.setDisabled(false);
				Record record = store.getAt(rowIndex);

				// Clicking only remembers the ids; nothing is reported until Select is pressed.
				selectedCodeListId = record.getAsString(CODELIST_ID);
				selectedColumnId = record.getAsString(COLUMN_ID);
			}

		});

		RowSelectionModel rowSelectionModel = new RowSelectionModel(true); 

		grid.setSelectionModel(rowSelectionModel);

		add(grid);

		selectButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// selected is set before close(), so it already reads true once the window is
				// closing.
				selected=true;
				close();
			}

		});

		selectButton.setDisabled(true);

		addButton(selectButton);
	}

	@Override
	public void setTitle(String fieldName){
		super.setTitle("CodeList Guess for field "+fieldName);
	}

	/**
	 * Clears the previous pick and rows, then adds one record per guess and starts its error
	 * check. Checks run asynchronously, so their results can arrive after commitChanges and are
	 * committed record by record in calculateError.
	 */
	public void updateData(ArrayList<GuessedCodeList> codeLists){
		selectedCodeListId=null;
		selectedColumnId=null;
		store.removeAll();

		for(GuessedCodeList dimension:codeLists){
			Record record = convertToRecord(dimension);
			store.add(record);
			calculateError(dimension.getCodeListId(),dimension.getColumnId(), record);
		}
		
		store.commitChanges();
		
		selected = false;
	}

	protected Record convertToRecord(GuessedCodeList guessedDimension){
		// Divides by 100 for the percent renderer, e.g. 75 becomes 0.75; zero is left as is.
		double percentage = guessedDimension.getPercentage();
		if(percentage!=0)
			percentage /= 100;

		Object[] rowData = new Object[] {
				guessedDimension.getCodeListName(),
				guessedDimension.getColumnName(),
				percentage,
				guessedDimension.getNumberOfErrors(),
				guessedDimension.getCodeListId(),
				guessedDimension.getColumnId()
		};
		return recordDef.createRecord(rowData);
	}

	public String getSelectedCodeListId(){
		return selectedCodeListId;
	}

	public String getSelectedColumnId(){
		return selectedColumnId;
	}

	public void setLoading(){
		getEl().mask("Guessing...");
	}

	public void unsetLoading(){
		getEl().unmask();
	}

	public boolean userHaveSelected(){
		return selected;
	}

	protected void calculateError(String codeListId, String columnId, final Record record){

		// The returned count replaces that row's errorNum. A failure is only logged, so the row
		// keeps its old value, which still shows the loading image if it was negative.
		TimeSeriesPortlet.curationService.checkCodeList(fieldId, codeListId, columnId, new AsyncCallback<Long>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error checking codelist",caught);
			}

			@Override
			public void onSuccess(Long result) {
				// The Long is narrowed to int for the integer field, and commit clears the
				// record's modified state.
				record.set("errorNum", result.intValue());
				record.commit();
				
				// Re-sorting by the store's current sort state keeps the highest counts at the top
				// as results come in.
				SortState sortState = store.getSortState();
				grid.getStore().sort(sortState.getField(), sortState.getDirection());
			}
		});
	}

}
