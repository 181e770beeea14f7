/*
 * Shows a modal dialog that lists candidate key family and key matches for one data field and
 * remembers which one the user confirms. updateData clears any earlier choice and loads one row
 * per GuessedDimension, sorted by error count. It also calls the calculateError hook for each row,
 * which a subclass can override to update that row, and a negative count is drawn as a loading
 * image. Clicking a row records its ids, and Select marks the choice made only when both ids are
 * set.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.NumberFormat;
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

import org.cytato.portlets.user.codelistmanagement.client.util.NumberRenderer;

/**
 * The Class DimensionGuessWindow.
 */
public class DimensionGuessWindow extends Window {

	protected static final String KEY_ID = "keyId";

	protected static final String FAMILY_KEY_ID = "familyKeyId";

	protected static final String loadingImage = "<img src=\"" + GWT.getModuleBaseURL() + "images/loading.gif\" />";
	
	protected static Renderer guessNumErrorsRender = new Renderer() {		
		@Override
		public String render(Object value, CellMetadata cellMetadata,
				Record record, int rowIndex, int colNum, Store store) {
			
			// Negative counts render as the loading image and all others as text: -1 shows the
			// image, 3 shows "3", and a null value renders as "null".
			if (value != null && (Integer) value < 0)
				return loadingImage;
			return String.valueOf(value);
		}
	};

	/**
	 * Hook for calculating the number of errors of a key; does nothing here.
	 * 
	 * @param keyFamilyId
	 *            the key family id
	 * @param keyName
	 *            the key name
	 * @param r the record of the key
	 */
	protected void calculateError(long keyFamilyId, String keyName, final Record r) {
	}
	
	protected RecordDef recordDef;
	protected Store store;
	/**
	 * Ids of the last clicked row, read back from its record. Both are null until a row is clicked
	 * after the latest updateData.
	 */
	protected String selectedFamilyId;
	protected String selectedKeyId;
	/**
	 * Set only by the Select button once both ids are present, and cleared again by updateData.
	 */
	protected boolean selected = false;
	protected String fieldId;

	protected GridPanel grid;

	public DimensionGuessWindow(String fieldName, String fieldId) {
		super("Dimension Guess field " + fieldName);
		setModal(true);
		setLayout(new FitLayout());
		setWidth(600);
		setHeight(350);
		this.fieldId = fieldId;
		
		recordDef = new RecordDef(new FieldDef[] {
				new StringFieldDef("family"),
				new StringFieldDef("key"),
				new FloatFieldDef("percentage"),
				new IntegerFieldDef("errorNum"),
				new StringFieldDef(FAMILY_KEY_ID),
				new StringFieldDef(KEY_ID)
		});

		grid = new GridPanel();

		// create the data store
		Object[][] data = new Object[0][]; 

		MemoryProxy proxy = new MemoryProxy(data);
		ArrayReader reader = new ArrayReader(recordDef);
		store = new Store(proxy, reader);
		store.load();

		grid.setStore(store);
		
		ColumnConfig percentageColumn = new ColumnConfig("Matching", "percentage", 30);
		// The percent format expects a fraction, which is why convertToRecord divides the stored
		// percentage by 100.
		percentageColumn.setRenderer(new NumberRenderer(NumberFormat.getPercentFormat()));

		percentageColumn.setHidden(true);

		ColumnConfig[] columns = new ColumnConfig[] { 
				new ColumnConfig("Family", "family", 60), 
				new ColumnConfig("Key", "key", 60),
				percentageColumn,
				new ColumnConfig("Errors", "errorNum", 30, true, guessNumErrorsRender)
		};
		
		ColumnModel columnModel = new ColumnModel(columns);
		grid.setColumnModel(columnModel);
		grid.setFrame(false);
		grid.setStripeRows(true);
		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);
		grid.getView().setEmptyText("There is no code list whose values resembles those of the selected column");
		// Rows are sorted with the lowest error counts first.
		store.setSortInfo(new SortState("errorNum", SortDir.ASC));

		final Button selectButton = new Button("Select");

		grid.addGridRowListener(new GridRowListenerAdapter() {
			// Clicking only records the row's ids and enables Select, and the window stays open
			// until the button is pressed.
			public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
				Log.trace("Selected row");
				selectButton.setDisabled(false);
				
				Record record = store.getAt(rowIndex);
				
				selectedFamilyId = record.getAsString(FAMILY_KEY_ID);
				selectedKeyId = record.getAsString(KEY_ID);
			}
		});
		RowSelectionModel rowSelectionModel = new RowSelectionModel(true);
		grid.setSelectionModel(rowSelectionModel);

		add(grid);

		selectButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Without both ids the click is ignored and the window stays open.
				if (selectedFamilyId == null || selectedKeyId == null)
					return;
				selected = true;
				close();
			}
		});
		selectButton.setDisabled(true);

		addButton(selectButton);
	}
	
	@Override
	public void setTitle(String fieldName) {
		// Applies the same prefix as the constructor, so a later title change keeps that format.
		super.setTitle("Dimension Guess field " + fieldName);
	}

	public void updateData(ArrayList<GuessedDimension> guessedFamilies) {
		selectedFamilyId = null;
		selectedKeyId = null;
		store.removeAll();
		for (GuessedDimension guessedDimension : guessedFamilies) {
			
			Record record = convertToRecord(guessedDimension);
			store.add(record);
			
			// Runs after the record is in the store, so a hook that updates the record changes a
			// row already shown in the grid.
			calculateError(guessedDimension.getKeyFamilyId(), 
					guessedDimension.getKeyName(), record);
		}
		store.commitChanges();		
		// Reset after loading, so userHaveSelected reports false until the user confirms a row of
		// this new list.
		selected = false;
	}
	
	protected Record convertToRecord(GuessedDimension guessedDimension) {
		
		double percentage = guessedDimension.getPercentage();
		// Scales the 0 to 100 value to a fraction for the percent renderer: for example, 85
		// becomes 0.85 and displays as 85%.
		if (percentage != 0) {
			percentage =  percentage / 100;
		}
		
		// The order must match recordDef. The family id is a long placed in a string field, and
		// the row click reads it back as text.
		Object[] rowData = new Object[] { 
				guessedDimension.getKeyFamilyName(),
				guessedDimension.getKeyName(),				
				percentage,
				guessedDimension.getNumberOfErrors(),
				guessedDimension.getKeyFamilyId(),
				guessedDimension.getKeyId(),
			};
		
		return recordDef.createRecord(rowData);
	}

	public String getSelectedFamilyId() {
		return selectedFamilyId;
	}

	public String getSelectedKeyId() {
		return selectedKeyId;
	}

	public void setLoading() {
		getEl().mask("Guessing...");
	}
	
	public void unsetLoading() {
		getEl().unmask();
	}

	/**
	 * True only after Select was pressed with a row chosen, and false again after each updateData.
	 */
	public boolean userHaveSelected() {
		return selected;
	}
	
}
