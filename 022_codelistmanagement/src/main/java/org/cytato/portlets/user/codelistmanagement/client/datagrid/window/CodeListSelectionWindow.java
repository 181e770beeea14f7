/*
 * Shows a modal dialog that lists code lists and passes the one the user picks to a
 * CodeListSelectionListener. The grid starts empty. Each time the window is shown it masks itself,
 * asks the time-series service for the code lists, fills the store through updateData and unmasks,
 * or alerts on failure. Each grid row carries the GWTCodeList itself in a hidden object field, so
 * a row click or the Select button can hand that object straight to the listener.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.window;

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
import com.gwtext.client.widgets.MessageBox;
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

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.util.SearchToolBar;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;

public class CodeListSelectionWindow extends Window {

	/**
	 * Field layout shared by the store's reader and convertToRecord, so the order of its fields
	 * must match the row arrays built there.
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
		// With the HIDE close action, closing only hides the window, so the same instance can be
		// shown again and reloads its list on each show.
		setCloseAction(Window.HIDE);

		recordDef = new RecordDef(new FieldDef[] {
				new StringFieldDef("id"),
				new StringFieldDef("name"),
				new StringFieldDef("description"),
				new StringFieldDef("owner"),
				new StringFieldDef("creationDate"),
				new StringFieldDef("lastModifiedDate"),
				new StringFieldDef("agencyId"),
				new FloatFieldDef("version"),
				new IntegerFieldDef("size"),
				new ObjectFieldDef("object"),
		});

		grid = new GridPanel();

		// create the data store
		Object[][] data = new Object[0][]; 

		// An empty in-memory proxy gives the store a zero-row initial load, and the real rows are
		// added later by updateData.
		MemoryProxy proxy = new MemoryProxy(data);
		ArrayReader reader = new ArrayReader(recordDef);
		store = new Store(proxy, reader);
		store.load();

		grid.setStore(store);

		ColumnConfig idColumn = new ColumnConfig("Id", "id");
		idColumn.setHidden(true);
		ColumnConfig nameColumn = new ColumnConfig("Name", "name");
		ColumnConfig descriptionColumn = new ColumnConfig("Description", "description");
		descriptionColumn.setHidden(true);
		ColumnConfig ownerColumn = new ColumnConfig("Owner", "owner");
		ownerColumn.setHidden(true);
		ColumnConfig creationColumn = new ColumnConfig("Creation Date", "creationDate");
		ColumnConfig lastModifiedColumn = new ColumnConfig("Last Modified", "lastModifiedDate");
		lastModifiedColumn.setHidden(true);
		ColumnConfig agencyColumn = new ColumnConfig("Agency Id", "agencyId");
		ColumnConfig versionColumn = new ColumnConfig("Version", "version");
		ColumnConfig sizeColumn = new ColumnConfig("Size", "size");
		sizeColumn.setHidden(true);
		
		// The same array feeds the search toolbar and the column model, so both see the hidden
		// columns too.
		ColumnConfig[] columns = { idColumn, nameColumn, descriptionColumn, ownerColumn,
				creationColumn, lastModifiedColumn, agencyColumn, versionColumn, sizeColumn };
		
		grid.setTopToolbar(new SearchToolBar(store, columns));

		ColumnModel columnModel = new ColumnModel(columns);
		
		grid.setColumnModel(columnModel);
		grid.setFrame(false);
		grid.setStripeRows(true);
		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);
		grid.getView().setEmptyText("There are not code list to load");
		grid.setLoadMask("Loading the Code List");

		final Button selectButton = new Button("Select");

		grid.addGridRowListener(new GridRowListenerAdapter() {
			// A single click selects at once: it notifies the listener with the row's GWTCodeList
			// and hides the window without waiting for the Select button.
			public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
				Log.trace("Selected row");
				selectButton.setDisabled(false);
				
				Record record = store.getAt(rowIndex);
				
				GWTCodeList codeList = (GWTCodeList) 
						record.getAsObject("object");
				
				listener.codeListSelected(codeList);
				hide();
			}
		});
		RowSelectionModel rowSelectionModel = new RowSelectionModel(true);
		grid.setSelectionModel(rowSelectionModel);

		add(grid);

		selectButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Reads the selection model rather than the clicked row; when no row is selected
				// the listener is not called, but the window still closes.
				Record record = grid.getSelectionModel().getSelected();
				if (record != null) {
					listener.codeListSelected((GWTCodeList) record.getAsObject("object"));
				}
				close();
			}
		});
		selectButton.setDisabled(true);

		addButton(selectButton);
		
		addListener(new WindowListenerAdapter() {
			@Override
			public void onShow(Component component) {
				CodeListSelectionWindow.this.mask();
				// The service call is deferred until the current browser event has finished, so it
				// runs after the show handling and the masking are complete.
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						CodeListManagementPortlet.tsService.listTS(new AsyncCallback<ArrayList<GWTCodeList>>() {
							
							@Override
							public void onSuccess(
									ArrayList<GWTCodeList> result) {
								CodeListSelectionWindow.this.updateData(result);
								CodeListSelectionWindow.this.unmask();								
							}
							
							@Override
							public void onFailure(Throwable caught) {
								Log.error("Error loading the code lists", caught);
								MessageBox.alert("Error", "Error loading the code lists: " + caught.getMessage());
								// Unmasking on failure as well keeps the window usable after the
								// alert.
								CodeListSelectionWindow.this.unmask();
							}						
						});						
					}
				});
			}
		});
	}

	/**
	 * Replaces the grid contents: all old rows are removed, then one record per code list is added
	 * in list order. The list must not be null, and an empty list leaves the grid showing its
	 * empty text.
	 */
	public void updateData(ArrayList<GWTCodeList> codelists) {
		store.removeAll();
		for (GWTCodeList guessedDimension : codelists) {
			Record record = convertToRecord(guessedDimension);
			store.add(record);
		}
		store.commitChanges();
	}
	
	protected Record convertToRecord(GWTCodeList codelist) {
		// Values follow the record definition order and end with the code list object itself, so a
		// clicked row can return it unchanged.
		Object[] rowData = new Object[] { 
				codelist.getId(), codelist.getName(), codelist.getDescription(), codelist.getOwner(),
				codelist.getCreationDate(), codelist.getLastModifiedDate(), codelist.getAgencyId(), 
				codelist.getVersion(), codelist.getSize(), codelist
		};
		return recordDef.createRecord(rowData);
	}
	
	protected void mask() {
		Util.mask(this, "Loading...");
	}
	
	protected void unmask() {
		Util.unmask(this);
	}

}
