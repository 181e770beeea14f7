/*
 * Shows a code list's reference data in a buffered, server-paged grid with a search toolbar and an
 * optional lexical filter. configure() must run first: it fetches the column definitions
 * asynchronously and only then builds the store, grid and toolbar, so until that callback runs,
 * grid is null and setSearchTerm and clearSelection do nothing. The toolbar buttons, the field
 * check items and typing in the search field all lead to updateFilteringCondition. That method
 * picks lexical, search or no filtering and reloads the store with matching parameters. A row
 * selection stores the code column value and passes code, key value and record to every registered
 * listener.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.rd;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Function;
import com.gwtext.client.core.SortDir;
import com.gwtext.client.core.UrlParam;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.SortState;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.event.StoreListener;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.ContainerListenerAdapter;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.menu.CheckItem;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.CheckItemListener;
import com.gwtext.client.widgets.menu.event.CheckItemListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridUtil;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListUtil;
import org.cytato.portlets.user.timeseries.client.util.RDServletUrlParameters;
import org.cytato.portlets.user.timeseries.client.util.RDType;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedJsonReader;
import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedStore;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridPanel;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridView;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedRowSelectionModel;

public class ReferenceDataPanel extends Panel{

	private final static String FILTER_TOGGLE_GROUP = "filterToggleGroup";
	private final static int NEAR_LIMIT=50;
	protected static final String filterIcon = GWT.getModuleBaseURL()+"images/filter.png";
	protected static final String filterCancelIcon = GWT.getModuleBaseURL()+"images/filter_cancel.png";
	protected static final String lexerActiveIcon = GWT.getModuleBaseURL()+"images/lexical_filter.png";
	protected static final String lexerDisableIcon = GWT.getModuleBaseURL()+"images/lexical_filter_cancel.png";

	protected String codeListId;
	protected String keyId;
	/**
	 * Applied once by configure's callback after the grid is built, and only when not null.
	 */
	protected String searchValue=null;
	protected BufferedGridPanel grid;
	protected BufferedGridView view;
	protected BufferedStore gridStore;
	/**
	 * Column id to its menu check item, filled when the toolbar is built; the checked entries
	 * become the fields sent with a search filter.
	 */
	protected HashMap<String, CheckItem> filteredFields=new HashMap<String, CheckItem>();
	protected TextField searchField;
	protected ToolbarButton searchFilterButton;
	protected ArrayList<ReferenceDataPanelSelectionListener> listeners=new ArrayList<ReferenceDataPanelSelectionListener>();
	protected ToolbarButton lexicalFilterButton;

	/**
	 * Only read when the toolbar is built, so it must be set before configure's callback runs to
	 * have any effect.
	 */
	protected boolean showLexicalFilterButton=false;

	protected String codeColumnId;
	/**
	 * Value of the code column in the last selected row; clearSelection does not reset it.
	 */
	protected String selectedCode;

	/**
	 * Set when a filter reload masks the grid; the store's load and loadexception handlers unmask
	 * only while it is set, so cleanFiltering reloads, which never mask, leave it untouched.
	 */
	protected boolean isLoadingMaskActive=false;

	public ReferenceDataPanel(String codeList, String keyId){
		this(codeList,keyId,null);
	}

	public ReferenceDataPanel(String codeList, String keyId, String searchValue){
		super();
		this.setLayout(new FitLayout());
		this.setWidth(458);
		this.codeListId=codeList;
		this.keyId=keyId;
		this.searchValue=searchValue;
	}

	public void setShowLexicalFilterButton(boolean showLexicalFilterButton) {
		this.showLexicalFilterButton = showLexicalFilterButton;
	}

	public void addSelectionListener(ReferenceDataPanelSelectionListener listener){
		listeners.add(listener);
	}

	protected void fireSelection(String code, String value, Record record){
		for(ReferenceDataPanelSelectionListener listener: listeners)
			listener.valueSelected(code, value, record);
	}

	/**
	 * Empties the store, puts the term in the field, presses the search button and applies the
	 * filter; if the grid is not yet rendered, updateFilteringCondition returns early and the
	 * render listener added in configure applies the term later.
	 */
	public void setSearchTerm(String searchTerm){
		//configure first
		if(grid!=null){
			Log.trace("grid rendered " + grid.isRendered());
			if(gridStore!=null)
				gridStore.removeAll();
			searchField.setValue(searchTerm);
			searchFilterButton.setPressed(true);
			updateFilterButtonIcon();
			updateFilteringCondition();
		}
	}


	/**
	 * Clears only the grid's selection; selectedCode keeps its last value.
	 */
	public void clearSelection(){
		if(grid!=null)
			grid.getSelectionModel().clearSelections();
	}

	public void configure(){

		Log.trace("configuring reference data panel");
		// Removed in both the failure and the success branch of the callback below.
		Util.mask(this, "Configuring...");

		//query to get the column definition
		Log.trace("requesting ReferenceDataConfig for CodeList " + codeListId );
		TimeSeriesPortlet.tsService.getCodeListColumnConfigurations(codeListId, new AsyncCallback<ArrayList<CodeListColumn>>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving the column config list", caught);
				Util.unmask(ReferenceDataPanel.this);
			}

			@Override
			public void onSuccess(final ArrayList<CodeListColumn> columns) {
				Log.trace("Retrieved column config list with "+ columns.size()+" columns");
				for(CodeListColumn column: columns)
					Log.trace("Column: " + column);

				FieldDef[] fieldDefs =  DataGridUtil.getFieldDefsCodeListColumn(columns);
				Log.trace("Field defs:");
				for(FieldDef fieldDef: fieldDefs)
					Log.trace(fieldDef.getName());

				RecordDef recordDef = new RecordDef(fieldDefs);
				// Rows, version and total count are read from JSON paths under response.value,
				// with each record keyed by its "id" field.
				BufferedJsonReader reader = new BufferedJsonReader("response.value.items", recordDef);
				reader.setVersionProperty("response.value.version");
				reader.setTotalProperty("response.value.total_count");
				reader.setId("id");

				gridStore = new BufferedStore(reader){
					// Replaces listener wiring so the load event calls onLoad with store and
					// records only, and loadexception calls onLoadException with just the error.
					public native void addStoreListener( StoreListener listener )/*-{
					var storeListener = listener.@com.gwtext.client.core.BaseGWTWrapper::getJSO()();
					this.addListener("load", function( store,records,options ){
						storeListener.onLoad(store,records);
					});
					this.addListener("loadexception", function(response,options,error){
						storeListener.onLoadException(error);
					});
				}-*/;
				};

				gridStore.setAutoLoad(true);
				gridStore.setBufferSize(100);

				codeColumnId = CodeListUtil.getCodeColumnId(columns);

				//sort informations
				//sort on the key column (could be the code or whatever is selected)
				gridStore.setSortInfo(new SortState(keyId,SortDir.ASC));

				String url=RDServletUrlParameters.generateRDUrl(GWT.getModuleBaseURL());

				gridStore.setUrl(url);

				// Base parameters request the plain values of this code list; each filter later
				// resets them and sends its extra terms only with its own reload.
				gridStore.setBaseParams(RDServletUrlParameters.generateRDUrlParams(RDType.RD_VALUES, codeListId));

				//COLUMN MODEL
				ColumnConfig[] columnConfs =  DataGridUtil.createColumnGridConfigsCodeListColumn(columns, keyId);

				view = new BufferedGridView();
				view.setLoadMask("Wait ...");
				view.setNearLimit(NEAR_LIMIT);
				//SELECTION
				BufferedRowSelectionModel rowSelectionModel = new BufferedRowSelectionModel();
				rowSelectionModel.addListener( new RowSelectionListenerAdapter() {
					public void onRowSelect(RowSelectionModel sm,  int rowIndex, Record record) {
						Log.trace("Reference Data Pabel selected record: " + Util.toString(record));
						Log.trace("codeColumnId: " + codeColumnId);
						Log.trace("columns:");
						for(CodeListColumn column: columns)
							Log.trace("Column: " + column);
						
						// The code comes from the code column and the reported value from the key
						// column, which may be the same column.
						selectedCode=record.getAsString(codeColumnId);
						String selectedValue = record.getAsString(keyId);

						Log.trace("Selected code: " + selectedCode);
						fireSelection(selectedCode, selectedValue, record);
					}
				});
				// Integer division shares 233 pixels among the columns, e.g. 3 columns give 77
				// each; forceFit below then stretches them to the grid width.
				int targetWidth=233/columnConfs.length;
				for (ColumnConfig config : columnConfs) {
					config.setWidth(targetWidth);
				}

				ColumnModel cm = new ColumnModel(columnConfs);
				//GRID PANEL
				grid = new BufferedGridPanel(gridStore, cm);
				//toolbar
				Toolbar toolbar = getGridToolbar(columns);
				grid.setTopToolbar(toolbar);
				grid.setEnableDragDrop(false);
				grid.setSelectionModel(rowSelectionModel);
				grid.setView(view);
				grid.setAutoScroll(true);
				grid.setStripeRows(true);	    		
				grid.getView().setAutoFill(true);
				grid.getView().setForceFit(true);

				// Both the load and the failure path drop a mask set by updateFilteringCondition,
				// so a failed reload does not leave the grid covered.
				gridStore.addStoreListener(new StoreListenerAdapter(){

					@Override
					public void onLoad(Store store, Record[] records) {
						Log.trace("GRIDSTORE onLOAD");
						if(isLoadingMaskActive){
							grid.getEl().unmask();
							isLoadingMaskActive=false;
						}
					}

					@Override
					public void onLoadException(Throwable error) {
						Log.trace("GRIDSTORE onLoadException");
						if(isLoadingMaskActive){
							grid.getEl().unmask();
							isLoadingMaskActive=false;
						}
					}			

				});
				add(grid);
				doLayout();
				// The grid may not be rendered yet at this point, in which case this call only
				// fills the field and presses the button.
				if(searchValue!=null){
					setSearchTerm(searchValue);
				}
				Util.unmask(ReferenceDataPanel.this);
				
				// Registered after the grid is built so that, once it renders, any filter state
				// already set in the toolbar, such as an initial search term, is sent to the
				// server.
				grid.addListener(new ContainerListenerAdapter() {
		            public void onRender(Component component) {
		            	updateFilteringCondition();
		            }  
		        });
			}//END ON SUCCESS
		});

	}

	public String getSelectedValueId() {
		return selectedCode;
	}

	/**
	 * Returns the ids of the checked columns; the list is empty when no columns are registered or
	 * all are unchecked.
	 */
	protected  ArrayList<String> getFilterFields() {

		if(filteredFields.size()==0)
			return new ArrayList<String>();

		ArrayList<String> fields=new ArrayList<String>();
		for(Map.Entry<String, CheckItem> entry: filteredFields.entrySet()){
			if(entry.getValue().isChecked())
				fields.add(entry.getKey());
		}
		return fields;
	}


	/**
	 * Builds the search menu, text field and the two filter toggle buttons, and stores them in the
	 * fields that the filtering methods read.
	 */
	protected Toolbar getGridToolbar(final ArrayList<CodeListColumn> columnConfigs){
		//TOOLBAR
		Toolbar filterToolbar = new Toolbar();
		filterToolbar.addFill();

		Menu fieldsMenu = new Menu();  
		fieldsMenu.setShadow(true);  
		fieldsMenu.setMinWidth(10);

		// Changing which fields are searched reloads only while the search filter is pressed;
		// otherwise the choice waits for the next search.
		CheckItemListener checkItemListener = new CheckItemListenerAdapter() {
			public void onCheckChange(CheckItem item, boolean checked) { 		        	 
				if(searchFilterButton.isPressed())
					updateFilteringCondition();
			}  
		};  
		for(CodeListColumn columnConfig:columnConfigs){
			// Every field starts checked, so a search initially covers all columns.
			CheckItem checkItem=new CheckItem(columnConfig.getLabel(), true);

			checkItem.addListener(checkItemListener);
			fieldsMenu.addItem(checkItem);
			// Keyed by column id, so two columns with the same id keep only the later check item.
			filteredFields.put(columnConfig.getId(),checkItem);
		}

		ToolbarButton fieldsButton=new ToolbarButton("Search");
		fieldsButton.setTooltip("Select on which fields make the search");
		fieldsButton.setMenu(fieldsMenu);

		filterToolbar.addButton(fieldsButton);

		searchField = new TextField();
		searchField.setEmptyText("Type the text to search");
		searchField.setTitle("Type the text to search");
		filterToolbar.addField(searchField);

		//typing in the search field disables any active filter
		EventCallback keylistener = new EventCallback() {			
			@Override
			public void execute(EventObject e) {
				resetFilter();
			}
		};		

		// The keyup handler needs the field's DOM element, so while the field is not rendered it
		// is attached from the render event instead.
		if(!searchField.isRendered()){
			searchField.addListener("render", new Function()
			{
				public void execute()
				{													
					searchField.getEl().addListener("keyup", keylistener);
				}
			});
		}else
			searchField.getEl().addListener("keyup", keylistener);

		searchFilterButton=new ToolbarButton();
		searchFilterButton.setTooltip("Apply the filter");
		searchFilterButton.setIcon(filterIcon);
		searchFilterButton.setCls("x-btn-icon");
		searchFilterButton.setEnableToggle(true);
		// Both filter buttons share this toggle group, and updateFilteringCondition gives the
		// lexical one precedence when deciding.
		searchFilterButton.setToggleGroup(FILTER_TOGGLE_GROUP);
		filterToolbar.addButton(searchFilterButton);

		// A click applies the filter for the button's new state, while a toggle only swaps the
		// icon.
		searchFilterButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				updateFilteringCondition();
			}
			@Override
			public void onToggle(Button button, boolean pressed) {
				updateFilterButtonIcon();
			}

		});

		//BUTTON TO ACTIVE THE LEXICAL FILTER
		lexicalFilterButton=new ToolbarButton();
		lexicalFilterButton.setTooltip("Apply lexical filter");
		lexicalFilterButton.setEnableToggle(true);
		// Visibility is fixed here from the current flag; later calls to the setter do not change
		// it.
		lexicalFilterButton.setVisible(showLexicalFilterButton);
		lexicalFilterButton.setIcon(lexerActiveIcon);
		lexicalFilterButton.setMinWidth(10);		
		lexicalFilterButton.setToggleGroup(FILTER_TOGGLE_GROUP);

		lexicalFilterButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				updateFilteringCondition();				
			}
			@Override
			public void onToggle(Button button, boolean pressed) {
				updateLexicalFilterButtonIcon();
			}
		});

		filterToolbar.addButton(lexicalFilterButton);
		return filterToolbar;
	}


	/**
	 * Does nothing unless a filter is active; otherwise it releases both buttons, and
	 * updateFilteringCondition then falls through to cleanFiltering.
	 */
	protected void resetFilter(){
		if(searchFilterButton.isPressed()||lexicalFilterButton.isPressed()){
			searchFilterButton.setPressed(false);
			lexicalFilterButton.setPressed(false);
			updateFilteringCondition();
		}
	}

	protected void updateFilterButtonIcon(){
		// A pressed button shows the cancel icon, signalling that a click removes the filter.
		searchFilterButton.setIcon(searchFilterButton.isPressed()?filterCancelIcon:filterIcon);
	}

	protected void updateLexicalFilterButtonIcon(){
		lexicalFilterButton.setIcon(lexicalFilterButton.isPressed()?lexerDisableIcon:lexerActiveIcon);
	}	

	/**
	 * Decides between lexical filter, search filter and none, in that order, and reloads the
	 * store; it returns early until the grid is rendered, because masking needs the grid element.
	 */
	protected void updateFilteringCondition(){
		UrlParam[] params;
		Log.trace("updateFilteringCondition");
		if(!grid.isRendered()){
			Log.trace("Grid not rendered, returning");
			return;
		}
		boolean applyLexicalFilter = lexicalFilterButton.isPressed();
		Log.trace("applyLexicalFilter: " + applyLexicalFilter);
		if(applyLexicalFilter){
			Log.trace("setting lexical filter conditions");
			String searchTerm = searchField.getText();
			Log.trace("searchTerm: " + searchTerm);
			// The search term goes only into this reload's parameters, while the base parameters
			// keep just the type and code list.
			params = RDServletUrlParameters.generateRDUrlParams(RDType.GUESSER_VALUES, codeListId, searchTerm);
			Log.trace("params:");
			for(UrlParam param: params)
				Log.trace(param.getName() + " " + param.getValue());			
			gridStore.setBaseParams(RDServletUrlParameters.generateRDUrlParams(RDType.GUESSER_VALUES, codeListId));
			isLoadingMaskActive=true;
			grid.getEl().mask("Calculating...");
			// Only the lexical branch empties the store before reloading; the search branch keeps
			// the current rows until the new data arrives.
			gridStore.removeAll();
			Log.trace("calculating url");
			gridStore.reload(params);
			Log.trace("url updated");			
		}else{
			boolean applySearchFilter = searchFilterButton.isPressed();
			Log.trace("applySearchFilter: " + applySearchFilter);
			if(applySearchFilter){
				Log.trace("setting search filter conditions");
				String searchTerm = searchField.getText();
				Log.trace("searchTerm: " + searchTerm);
				ArrayList<String> filterFields = getFilterFields();
				// The search parameters carry the term plus the ids of the checked columns, e.g.
				// an empty field list when every item is unchecked.
				params = RDServletUrlParameters.generateRDUrlParams(RDType.RD_VALUES, codeListId, searchTerm, filterFields);
				Log.trace("params:");
				for(UrlParam param: params)
					Log.trace(param.getName() + " " + param.getValue());			
				gridStore.setBaseParams(RDServletUrlParameters.generateRDUrlParams(RDType.RD_VALUES, codeListId));
				isLoadingMaskActive=true;
				grid.getEl().mask("Loading...");
				Log.trace("reloading");
				gridStore.reload(params);
				Log.trace("url updated");
			}else{
				cleanFiltering(); 
			}
		}
		Log.trace("");

	}//end updateFilteringCondition



	/**
	 * Resets both the base and the reload parameters to the plain code list values; it sets no
	 * mask, so the load handlers leave the grid as it is.
	 */
	protected void cleanFiltering(){
		Log.trace("cleaning the filter");
		UrlParam[] params = RDServletUrlParameters.generateRDUrlParams(RDType.RD_VALUES, codeListId);
		gridStore.setBaseParams(RDServletUrlParameters.generateRDUrlParams(RDType.RD_VALUES, codeListId));
		gridStore.reload(params);
		Log.trace("url updated");
	}
	
}
