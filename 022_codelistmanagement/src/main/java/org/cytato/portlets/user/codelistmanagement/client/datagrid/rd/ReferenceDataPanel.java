/*
 * A panel that lists reference data in a buffered, server-paged grid and reports the code of each
 * selected row. The constructor picks the source: an external codelist when an id is given,
 * otherwise the curation code columns. configure() asks the curation service for column configs
 * asynchronously. On success, configureGrid builds the reader, store, sort, URL and columns, adds
 * the grid and removes the mask; on failure it only logs and unmasks. Selecting a row stores the
 * code column's value and passes it, with the record, to every listener.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.rd;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.SortDir;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.SortState;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.menu.CheckItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.DataGridUtil;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.util.RDServletUrlParameters;
import org.cytato.portlets.user.codelistmanagement.client.util.RDType;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedJsonReader;
import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedStore;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridPanel;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridView;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedRowSelectionModel;

public class ReferenceDataPanel extends Panel{
	
	private static final String FILTER_TOGGLE_GROUP = "filterToggleGroup";
	/**
	 * Handed to the buffered grid view through setNearLimit in configureGrid.
	 */
	private final static int NEAR_LIMIT = 50;
	
	protected final static String filterIcon = GWT.getModuleBaseURL()+"images/filter.png";
	protected final static String filterCancelIcon = GWT.getModuleBaseURL()+"images/filter_cancel.png";
	protected final static String lexerActiveIcon = GWT.getModuleBaseURL()+"images/lexical_filter.png";
	protected final static String lexerDisableIcon = GWT.getModuleBaseURL()+"images/lexical_filter_cancel.png";
	
	protected String referencedCodeListId;
	protected RDType type;
	protected String searchValue = null;
	protected BufferedGridPanel grid;
	protected BufferedGridView view;
	protected BufferedStore gridStore;
	/**
	 * Holds the last selected code value; it stays null until a row is selected and is not reset
	 * by clearSelection.
	 */
	protected String selectedValueId;
	protected HashMap<String, CheckItem> filteredFields = new HashMap<String, CheckItem>();
	protected TextField searchField;
	protected ToolbarButton searchFilterButton;
	protected ArrayList<ReferenceDataPanelSelectionListener> listeners = new ArrayList<ReferenceDataPanelSelectionListener>();
	protected ToolbarButton lexicalFilterButton;
	protected boolean showLexicalFilterButton = false;
	/**
	 * Set in configureGrid to the CODE-type column; its id is the record field read on row
	 * selection.
	 */
	protected TSColumnConfig codeColumn;
	
	public ReferenceDataPanel(){
		this(null, null);
	}
	
	/**
	 * @param referencedCodeListId (Optional) if it is set the panel will be a panel for a codelist otherwise is the one for curation columns
	 */
	public ReferenceDataPanel(String referencedCodeListId){
		this(referencedCodeListId, null);
	}
	
	/**
	 * 
	 * @param referencedCodeListId (Optional) if it is set the panel will be a panel for a codelist otherwise is the one for curation columns
	 * @param searchValue (Optional) if it is set, it will set the search value for the lexical filter
	 */
	public ReferenceDataPanel(String referencedCodeListId, String searchValue){
		setLayout(new FitLayout());
		setWidth(458);
		
		this.referencedCodeListId = referencedCodeListId;
		// Example: new ReferenceDataPanel() passes a null id and gets CURATION_CODE_COLUMN_VALUES.
		// The type then chooses both the service call in configure and the data URL in
		// configureGrid.
		this.type = referencedCodeListId!=null?RDType.EXTERNAL_CODELIST_VALUES:RDType.CURATION_CODE_COLUMN_VALUES;
		this.searchValue = searchValue;
		
		Log.trace("referencedCodeListId: "+referencedCodeListId+" type: "+type);
	}
	
	public void setShowLexicalFilterButton(boolean showLexicalFilterButton){
		this.showLexicalFilterButton = showLexicalFilterButton;
	}
	
	public void addSelectionListener(ReferenceDataPanelSelectionListener listener){
		listeners.add(listener);
	}
	
	protected void fireSelection(String value, Record record){
		for (ReferenceDataPanelSelectionListener listener : listeners) {
			listener.valueSelected(value, record);
		}
	}
	
	public void clearSelection(){
		// grid exists only after configureGrid has run, so calling this earlier has no effect.
		if(grid!=null)
			grid.getSelectionModel().clearSelections();
	}
	
	public void configure(){
		Log.trace("configuring reference data panel");
		
		// The mask stays until configureGrid finishes or the request fails.
		Util.mask(this, "Configuring...");
		Log.trace("requesting columns");
		AsyncCallback<ArrayList<TSColumnConfig>> callBack = new AsyncCallback<ArrayList<TSColumnConfig>>() {
			
			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving the column config list", caught);
				Util.unmask(ReferenceDataPanel.this);
			}
			
			@Override
			public void onSuccess(ArrayList<TSColumnConfig> columnConfigs) {
				// configureGrid runs in the RPC callback, so the grid is built only after the
				// column list arrives.
				configureGrid(columnConfigs);				
			}
		};
		
		switch(type){
		case CURATION_CODE_COLUMN_VALUES:
			CodeListManagementPortlet.curationService.getCurationColumnConfigurations(callBack);
			break;
		case EXTERNAL_CODELIST_VALUES:
			CodeListManagementPortlet.curationService.getCodeListColumns(referencedCodeListId, callBack);
			break;
		default:
			break;
		}
	}
	
	protected void configureGrid(ArrayList<TSColumnConfig> columnConfigs){
		Log.trace("Retrieved column config list with " + columnConfigs.size() + " columns");
		for (TSColumnConfig config : columnConfigs) {
			Log.trace("Conf: " + config);
		}

		// TableSpace Data store
		FieldDef[] fieldDefs = DataGridUtil.getFieldDefs(columnConfigs);
		RecordDef recordDef = new RecordDef(fieldDefs);
		// The reader takes rows from response.value.items, with version, total count and record id
		// read from sibling properties.
		BufferedJsonReader reader = new BufferedJsonReader("response.value.items",
				recordDef);

		reader.setVersionProperty("response.value.version");
		reader.setTotalProperty("response.value.total_count");
		reader.setId("id");

		gridStore = new BufferedStore(reader);
		// The store loads as soon as it gets a URL and keeps a buffer of 200 rows fetched from the
		// server.
		gridStore.setAutoLoad(true);
		gridStore.setBufferSize(200);

		// set ordering on grid
		codeColumn = null;
		// Only CODE-type columns are shown. If several columns are CODE, the last one becomes
		// codeColumn.
		for (TSColumnConfig column : columnConfigs) {
			if (column.getColumnType() == TSColumnType.CODE) {
				codeColumn = column;
				column.setShow(true);
			} else {
				column.setShow(false);
			}
		}

		if (columnConfigs.size() > 0) {
			// Sort info is set for each shown column, so with more than one CODE column the last
			// call decides the ascending sort key.
			for (TSColumnConfig config : columnConfigs) {
				if (config.isShow()) {
					gridStore.setSortInfo(new SortState(config.getId(),
							SortDir.ASC));
				}
			}
		}

		// The data URL combines the module base URL, the source type and the codelist id, which is
		// null for curation data.
		String url = RDServletUrlParameters.generateRDUrl(GWT.getModuleBaseURL(), type, referencedCodeListId);
		Log.trace("url: "+url);
		
		gridStore.setUrl(url);

		// Data Grid configs
		ColumnConfig[] columnConfs = DataGridUtil.createColumnGridConfigs(columnConfigs);
		view = new BufferedGridView();
		view.setLoadMask("Wait ...");
		view.setNearLimit(NEAR_LIMIT);

		BufferedRowSelectionModel rowSelectionModel = new BufferedRowSelectionModel();
		rowSelectionModel.addListener(new RowSelectionListenerAdapter() {

			@Override
			public void onRowSelect(RowSelectionModel sm, int rowIndex, Record record) {
				Log.trace("Selected record: "+Util.toString(record));
				
				// The value reported is the cell of the code column, not the record id.
				selectedValueId = record.getAsString(codeColumn.getId());
				Log.trace("Selected value: "+ selectedValueId);
				fireSelection(selectedValueId, record);
			}
				
		});
		
		// spread a fixed total width evenly across the columns
		int targetWidth = 233/columnConfs.length;
		for (ColumnConfig config : columnConfs) {
			config.setWidth(targetWidth);
		}
		
		ColumnModel cm = new ColumnModel(columnConfs);
		grid = new BufferedGridPanel(gridStore, cm);
		grid.setEnableDragDrop(false);
		grid.setSelectionModel(rowSelectionModel);
		grid.setView(view);
		grid.setAutoScroll(true);
		grid.setStripeRows(true);
		// With autoFill and forceFit the view stretches columns to the grid's width, so the widths
		// set above act as equal proportions.
		grid.getView().setAutoFill(true);
		grid.getView().setForceFit(true);
		grid.setLoadMask(true);
		grid.setLoadMask("Loading...");
					
		add(grid);

		// The grid is added after the panel may already be rendered, so the layout is recalculated
		// to size it.
		doLayout();
		
		Util.unmask(this);
	}

	public String getSelectedValueId() {
		return selectedValueId;
	}
	
}
