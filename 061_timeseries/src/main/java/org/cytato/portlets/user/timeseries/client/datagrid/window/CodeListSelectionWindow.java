/*
 * Shows a modal dialog that lists code lists from the curation service and passes the user's pick
 * to a CodeListSelectionListener. Each time the window is shown, it masks itself and defers a
 * listCodeList call. On success, updateData replaces the store's rows with one record per
 * CodeList, and each record carries the original object in its "object" field. A row click or the
 * Select button reads that field back and hands it to the listener, then hides the window. The
 * constructor builds the record definition, store and grid once, and the row listener, the button
 * and updateData all share them.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.FloatFieldDef;
import com.gwtext.client.data.IntegerFieldDef;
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
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.util.NumberRenderer;
import org.cytato.portlets.user.timeseries.client.util.SearchToolBar;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class CodeListSelectionWindow extends Window {
	
	/**
	 * Field layout shared by the store's reader and convertToRecord; the value order in
	 * convertToRecord must match the order of fieldDefs.
	 */
	protected RecordDef recordDef;
	protected Store store;
	protected GridPanel grid;

	public CodeListSelectionWindow(final CodeListSelectionListener listener) {
		super("Code List selection");

		setModal(true);
		setLayout(new FitLayout());
		setWidth(600);
		setHeight(350);
		setCloseAction(HIDE);
		
		// The last field holds the whole CodeList, so the handlers can return it without a lookup;
		// the other fields feed the columns and the search toolbar.
		FieldDef[] fieldDefs = new FieldDef[] {
				new StringFieldDef("id"),
				new StringFieldDef("name"),
				new StringFieldDef("description"),
				new StringFieldDef("owner"),
				new StringFieldDef("creationDate"),
				new StringFieldDef("lastModifiedDate"),
				new StringFieldDef("agencyId"),
				new FloatFieldDef("version"),
				new IntegerFieldDef("size"),
				new ObjectFieldDef("object")

		};

		recordDef = new RecordDef(fieldDefs);
		grid = new GridPanel();

		// The store is loaded from an empty in-memory array so the grid can render before data
		// arrives; rows are added later only through updateData.
		Object[][] data = new Object[0][];

		MemoryProxy proxy = new MemoryProxy(data);
		ArrayReader reader = new ArrayReader(recordDef);
		store = new Store(proxy, reader);
		store.load();

		grid.setStore(store);

		// Each ColumnConfig binds to a record field by name. Hidden columns (id, description,
		// owner, last modified, size) still stay in the column model and in the array given to the
		// toolbar.
		ColumnConfig c0 = new ColumnConfig("Id", "id");
		c0.setHidden(true);
		ColumnConfig c1 = new ColumnConfig("Name", "name");
		ColumnConfig c2 = new ColumnConfig("Description", "description");
		c2.setHidden(true);
		ColumnConfig c3 = new ColumnConfig("Owner", "owner");
		c3.setHidden(true);
		ColumnConfig c4 = new ColumnConfig("Creation Date", "creationDate");
		ColumnConfig c5 = new ColumnConfig("Last Modified", "lastModifiedDate");
		c5.setHidden(true);
		ColumnConfig c6 = new ColumnConfig("Agency Id", "agencyId");
		ColumnConfig c7 = new ColumnConfig("Version", "version");
		// Version is a float field, formatted with the float format from the shared Settings
		// instance.
		c7.setRenderer(new NumberRenderer(Settings.getInstance().getFloatFormat()));
		ColumnConfig c8 = new ColumnConfig("Size", "size");
		c8.setHidden(true);
		

		final ColumnConfig[] columnsConfig = new ColumnConfig[] { c0, c1, c2, c3, c4, c5, c6, c7, c8 };

		// The toolbar gets the same store and column array, so its searches run over the rows
		// loaded by updateData.
		grid.setTopToolbar(new SearchToolBar(store, columnsConfig));

		ColumnModel cm = new ColumnModel(columnsConfig);
		grid.setColumnModel(cm);
		grid.setFrame(false);
		grid.setStripeRows(true);
		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);
		grid.getView().setEmptyText("There are not code list to load");
		grid.setLoadMask("Loading the Code List");
		// Declared before the row listener so that the listener can enable it.
		final Button select = new Button("Select");
		//listener selection
		grid.addGridRowListener(new GridRowListenerAdapter(){
			/**
			 * rowindex is the index of the record store
			 */
			@Override
			public	void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
				Log.trace("Selected row");
				select.setDisabled(false);
				
			   	// rowIndex indexes the store, so getAt returns the clicked record; its "object"
			   	// value is the CodeList stored by convertToRecord.
			   	Record selectedRecord = store.getAt(rowIndex);
				final CodeList codeList = (CodeList) selectedRecord.getAsObject("object");
				listener.codeListSelected(codeList);
				// One click both reports the choice and hides the window.
				hide();
				
				
			}
		});

		
		// Single-row selection, so getSelected in the Select handler yields at most one record.
		final RowSelectionModel sm = new RowSelectionModel(true);
		grid.setSelectionModel(sm);

		add(grid);
		
		//-----BUTTONS
		select.addListener(new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e){
				// With no selected row the listener gets canceled() instead of a code list;
				// close() hides the window because the close action is HIDE.
				Record selectedRecord = sm.getSelected();
				if (selectedRecord != null)
					listener.codeListSelected((CodeList) selectedRecord.getAsObject("object"));
				else
					listener.canceled();
				close();			
			}

		});
		// Starts disabled; only the row-click handler enables it.
		select.setDisabled(true);
		addButton(select);
		
		addListener(new WindowListenerAdapter() {
			@Override
			public void onShow(Component component) {
				// The mask goes up before the deferred call and comes down in either callback.
				// Because this runs on every show, the list is fetched again each time the window
				// opens.
				mask();
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						TimeSeriesPortlet.curationService.listCodeList(new AsyncCallback<ArrayList<CodeList>>() {
							@Override
							public void onSuccess(ArrayList<CodeList> result) {
								updateData(result);
								unmask();
							}

							@Override
							public void onFailure(Throwable caught) {
								// On failure the store keeps whatever the last successful load put
								// there; the mask is removed before the alert appears.
								Log.error("Error loading the code lists", caught);
								unmask();
								Util.errorAlert("Error loading the code lists, please retry.", "Error loading the code lists", caught);
							}
						});

					}

				});

			}
		});

		
	}
	
	  /**
	   * Clears the store, adds one record per CodeList in list order, then commits so the new rows
	   * are not left marked as modified. An empty list leaves the grid showing its empty text.
	   */
	  public void updateData(ArrayList<CodeList> codelists) {
		    store.removeAll();

		    for (CodeList codeList : codelists) {
		      Record record = convertToRecord(codeList);
		      store.add(record);
		    }
		    store.commitChanges();
		  }

		  /**
		   * Builds the ten values in fieldDefs order, for example a version of 1.5 lands in the
		   * float "version" field, and the CodeList itself goes last into "object".
		   */
		  protected Record convertToRecord(CodeList codelist) {
		    Object[] fields = new Object[] {codelist.getId(), codelist.getName(), codelist.getDescription(),
		    								codelist.getOwner(), codelist.getCreationDate(), codelist.getLastModifiedDate(),
		    								codelist.getAgencyId(), codelist.getVersion(), codelist.getSize(),
		    								codelist};
		   
		    Record result = recordDef.createRecord(fields);
		    return result;
		  }
		  

			/**
			 * Masks and unmasks this window through Util; used only around the code-list load.
			 */
			protected void mask() {
				Util.mask(this, "Loading...");
			}
			
			protected void unmask() {
				Util.unmask(this);
			}
		
	

}
