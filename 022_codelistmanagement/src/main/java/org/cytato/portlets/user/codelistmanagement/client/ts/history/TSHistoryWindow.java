/*
 * Shows the time series history in a modal window. A left tab panel lists the history entries in a
 * filterable grid and draws them as an organisation chart, while the centre form shows the
 * selected entry's fields, an availability icon and its applied operations. Calling show fetches
 * the history from the remote service into the grid store and selects the first row, and the row
 * selection listener then fills the details form through updateDetails. The chart tab fetches the
 * history separately once the visualization library has loaded. A chart selection reaches the same
 * updateDetails through the index-to-item map historyItems. The selected item's id and source
 * type, saved by updateDetails, decide what the Open button opens.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.history;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.visualization.client.AbstractDataTable;
import com.google.gwt.visualization.client.DataTable;
import com.google.gwt.visualization.client.Selection;
import com.google.gwt.visualization.client.VisualizationUtils;
import com.google.gwt.visualization.client.events.SelectHandler;
import com.google.gwt.visualization.client.visualizations.OrgChart;
import com.gwtext.client.core.EventCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Function;
import com.gwtext.client.core.Position;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.data.BooleanFieldDef;
import com.gwtext.client.data.DateFieldDef;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StoreTraversalCallback;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.PaddedPanel;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.Renderer;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.menu.CheckItem;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.CheckItemListener;
import com.gwtext.client.widgets.menu.event.CheckItemListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.util.DateRenderer;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;

/**
 * Time Series History Window
 */
public class TSHistoryWindow  extends Window {

	/**
	 * Record field names. The grid columns, the search callback and the details form fields all
	 * look values up by these names, so they must match the names declared in historyRecordDef.
	 */
	private static final String SOURCE_ID_FIELD = "sourceId";
	/**
	 * Labels shared by the grid column headers, the Search menu entries and the details form
	 * labels.
	 */
	private static final String SOURCE_ID_FIELD_LABEL = "Source Id";
	private static final String SOURCE_TYPE_FIELD_LABEL = "Source Type";
	private static final String SOURCE_NAME_FIELD_LABEL = "Source Name";
	private static final String AUTHOR_FIELD_LABEL = "Author";
	private static final String DATE_FIELD_LABEL = "Date";

	private static final String SOURCE_TYPE_FIELD = "sourceType";
	private static final String SOURCE_NAME_FIELD = "sourceName";
	private static final String AUTHOR_FIELD = "author";
	private static final String DATE_FIELD = "date";

	protected static String qTipAttribute = "ext:qtip=\"Show all applied operations\"";

	/**
	 * Icons used by the availability column renderer and by the details image; the available flag
	 * picks one or the other.
	 */
	protected static final String AVAILABLE_URL = GWT.getModuleBaseURL() + "images/accept.png";
	protected static final String NOT_AVAILABLE_URL = GWT.getModuleBaseURL() + "images/cancel.png";

	/**
	 * Layout of a history grid row. converToHistoryRecord fills it by position, so this field
	 * order must stay aligned with its data array. dateFormated holds the pre-formatted date text
	 * that the filter searches and the form shows, and item keeps the whole HistoryItem so that a
	 * selected row can be turned back into one.
	 */
	protected static RecordDef historyRecordDef = new RecordDef(
			new FieldDef[] {
					new DateFieldDef(DATE_FIELD),
					new StringFieldDef("dateFormated"),
					new StringFieldDef(AUTHOR_FIELD),
					new StringFieldDef(SOURCE_ID_FIELD),
					new StringFieldDef(SOURCE_NAME_FIELD),
					new StringFieldDef(SOURCE_TYPE_FIELD),
					new StringFieldDef("destinationId"),
					new StringFieldDef("destinationName"),
					new BooleanFieldDef("available"),
					new ObjectFieldDef("item")
			}
			);


	/**
	 * Layout of an applied-operation row, filled by position by converToOperationRecord in date,
	 * type, description order.
	 */
	protected static RecordDef operationRecordDef = new RecordDef(
			new FieldDef[] {
					new DateFieldDef("date"),
					new StringFieldDef("type"),
					new StringFieldDef("description")
			}
			);

	protected FormPanel formPanel;
	protected Store historyStore;
	/**
	 * Id and type of the entry last passed to updateDetails; the Open button reads both.
	 */
	protected String selectedItemId;
	protected SourceType selectedSourceType;
	protected Store operationsStore;
	protected Image availableImage;
	protected GridPanel historyGrid;
	protected Button openButton;
	/**
	 * Maps a chart row index to its history entry. getGraphDataTable fills it so that a chart
	 * selection, which only yields the row's ItemId, can be mapped back to a HistoryItem.
	 */
	protected HashMap<Integer, HistoryItem> historyItems = new HashMap<Integer, HistoryItem>() ;

	/**
	 * Search menu toggles; each checked toggle lets the filter match on its field.
	 */
	protected CheckItem dateCheck;
	protected CheckItem authorCheck;
	protected CheckItem sourceTypeCheck;
	protected CheckItem sourceNameCheck;

	protected TextField searchField;
	/**
	 * Search text at the last filter update. updateFilteringCondition skips refiltering while the
	 * text is unchanged, and a toggle change sets this to null to force a refilter.
	 */
	protected String searchFieldOldValue;
	protected StoreTraversalCallback storeTraversalCallback;

	/**
	 * Builds the whole widget tree without loading the list data. The list is fetched later by
	 * show, while the chart starts its own load here through getGraphPanel.
	 */
	public TSHistoryWindow() {
		this.setLayout(new FitLayout());
		this.setTitle("Time Series History");
		this.setIconCls("ts-history-icon");
		this.setModal(true);	
		this.setWidth(900);
		this.setHeight(500);
		this.setMinWidth(500);
		this.setMinHeight(400);
		this.setPaddings(5);		
		this.setButtonAlign(Position.CENTER);
		this.setMonitorResize(true);

		// Creates the buttons first so that openButton exists before any selection can reach
		// updateDetails.
		setupButtons();

		Panel contentPanel = new Panel();
		contentPanel.setLayout(new BorderLayout());

		Panel leftPanel = getLeftPanel();
		BorderLayoutData westData = new BorderLayoutData(RegionPosition.WEST);
		westData.setSplit(true);
		westData.setMinSize(225);		
		westData.setCollapseModeMini(true);
		contentPanel.add(leftPanel, westData);

		// Creates formPanel together with availableImage and operationsStore, all of which
		// updateDetails needs.
		setupDetailsPanel();
		contentPanel.add(formPanel, new BorderLayoutData(RegionPosition.CENTER));

		// Registered last because historyGrid is only created inside getLeftPanel, and every
		// widget that updateDetails touches must already exist. The first-row selection in
		// loadData also arrives here.
		historyGrid.getSelectionModel().addListener(new RowSelectionListenerAdapter(){
			@Override
			public void onRowSelect(RowSelectionModel sm, int rowIndex,
					Record record) {				
				Log.trace("Grid element selected");
				updateDetails(record);
			}			
		});

		this.add(contentPanel);	
	}

	protected void setupButtons() {
		openButton = new Button("Open");
		openButton.setDisabled(true);
		openButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				Log.trace("OPEN selectedItemId: " + selectedItemId + " selectedSourceType: " + selectedSourceType);
				// Dispatches on the type saved by the last updateDetails. The button stays
				// disabled until an available entry is selected, and the window closes after the
				// switch.
				switch (selectedSourceType) {
				case TS: TSPortletManager.getInstance().openTS(selectedItemId); break;
				case CSV: TSPortletManager.getInstance().openCSV(selectedItemId); break;
				case CURATION: TSPortletManager.getInstance().openCuration(selectedItemId); break;	
				}
				close();
			}
		});
		openButton.setTooltip("Open the selected item");
		addButton(openButton);

		Button closeButton = new Button("Close");
		closeButton.addListener(new ButtonListenerAdapter(){			
			@Override
			public void onClick(Button button, EventObject e) {
				close();	
			}		
		});
		closeButton.setTooltip("Close the History window");
		addButton(closeButton);
	}

	/**
	 * Builds two tabs: the filterable list first, which is active by default, and the chart
	 * second.
	 */
	protected Panel getLeftPanel() {
		TabPanel leftPanel = new TabPanel();
		leftPanel.setWidth(355);

		setupHistoryGrid();
		leftPanel.add(historyGrid);

		Panel graphPanel = getGraphPanel();
		leftPanel.add(graphPanel);

		leftPanel.setActiveItem(0);

		return leftPanel;
	}

	/**
	 * Builds the list tab and its store. The author, source id and availability columns start
	 * hidden.
	 */
	protected void setupHistoryGrid() {
		historyGrid = new GridPanel();
		historyGrid.setTitle("List", "ts-history-list-icon");
		historyStore = new Store(historyRecordDef);
		historyGrid.setStore(historyStore);
		historyGrid.setTopToolbar(getGridToolbar());

		ColumnConfig dateColumn = new ColumnConfig(DATE_FIELD_LABEL, DATE_FIELD);
		dateColumn.setSortable(true);
		dateColumn.setRenderer(new DateRenderer(Settings.getInstance().getTsHistoryDateFormat()));

		ColumnConfig authorColumn = new ColumnConfig(AUTHOR_FIELD_LABEL, AUTHOR_FIELD);
		authorColumn.setSortable(true);
		authorColumn.setHidden(true);

		ColumnConfig sourceIdColumn = new ColumnConfig(SOURCE_ID_FIELD_LABEL, SOURCE_ID_FIELD);
		sourceIdColumn.setSortable(true);
		sourceIdColumn.setHidden(true);

		ColumnConfig sourceNameColumn = new ColumnConfig(SOURCE_NAME_FIELD_LABEL, SOURCE_NAME_FIELD);
		sourceNameColumn.setSortable(true);

		ColumnConfig sourceTypeColumn = new ColumnConfig(SOURCE_TYPE_FIELD_LABEL, SOURCE_TYPE_FIELD);
		sourceTypeColumn.setSortable(true);


		// Draws the available flag as an accept or cancel icon instead of the raw boolean.
		Renderer availableRenderer = new Renderer() {
			public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store) {
				return "<img class=\"checkbox\" src=\"" + (record.getAsBoolean("available")?AVAILABLE_URL:NOT_AVAILABLE_URL) + "\"/>";
			}
		};
		ColumnConfig availableColumn = new ColumnConfig("Available", "available", 25, true, availableRenderer);
		availableColumn.setSortable(true);		
		availableColumn.setHidden(true);

		// Sets the on-screen column order, which differs from the record field order; only the
		// field names tie the two together.
		ColumnConfig[] historyColumns = {dateColumn, authorColumn, sourceIdColumn, sourceTypeColumn, sourceNameColumn, availableColumn};

		ColumnModel columnModel = new ColumnModel(historyColumns);
		historyGrid.setColumnModel(columnModel);

		historyGrid.setStripeRows(true);		
		historyGrid.getView().setAutoFill(true);
		historyGrid.setAutoScroll(true);
		historyGrid.setWidth(225);
		historyGrid.setHeight(350);
		historyGrid.setAutoWidth(true);

		// Passing true makes the model single-select, so onRowSelect reports one entry at a time.
		RowSelectionModel selectionModel = new RowSelectionModel(true);
		historyGrid.setSelectionModel(selectionModel);
	}

	/**
	 * Builds the search bar. The Search menu picks the fields to search, the text field filters on
	 * each key release, and the clear button empties the text.
	 */
	protected Toolbar getGridToolbar() {
		Toolbar filterToolbar = new Toolbar();
		filterToolbar.addFill();

		Menu fieldsMenu = new Menu();
		fieldsMenu.setShadow(true);
		fieldsMenu.setMinWidth(10);

		// One listener is shared by all four toggles. Setting searchFieldOldValue to null makes
		// the next update refilter with the same text but the new set of fields.
		CheckItemListener checkItemListener = new CheckItemListenerAdapter() {
			@Override
			public void onCheckChange(CheckItem item, boolean checked) {
				searchFieldOldValue = null;
				updateFilteringCondition();
			}	
		};

		dateCheck = new CheckItem(DATE_FIELD_LABEL);
		dateCheck.addListener(checkItemListener);
		dateCheck.setChecked(true);
		fieldsMenu.addItem(dateCheck);

		authorCheck = new CheckItem(AUTHOR_FIELD_LABEL);
		authorCheck.addListener(checkItemListener);
		authorCheck.setChecked(true);
		fieldsMenu.addItem(authorCheck);

		sourceTypeCheck = new CheckItem(SOURCE_TYPE_FIELD_LABEL);
		sourceTypeCheck.addListener(checkItemListener);
		sourceTypeCheck.setChecked(true);
		fieldsMenu.addItem(sourceTypeCheck);

		sourceNameCheck = new CheckItem(SOURCE_NAME_FIELD_LABEL);
		sourceNameCheck.addListener(checkItemListener);
		sourceNameCheck.setChecked(true);
		fieldsMenu.addItem(sourceNameCheck);

		ToolbarButton fieldsButton = new ToolbarButton("Search");
		fieldsButton.setTooltip("Select on which fields make the search");		
		fieldsButton.setMenu(fieldsMenu);
		filterToolbar.addButton(fieldsButton);

		searchField = new TextField();            
		searchField.setEmptyText("Type the text to search");
		searchField.setTitle("Type the text to search");
		filterToolbar.addField(searchField);            

		ToolbarButton clearButton = new ToolbarButton();
		clearButton.setTooltip("Clear the search field");
		clearButton.setIcon(GWT.getModuleBaseURL() + "images/cancel.png");
		clearButton.setCls("x-btn-icon");
		filterToolbar.addButton(clearButton);

		// Filter predicate that keeps a record when any checked field contains the search text,
		// compared in lower case; for example typing Smi keeps an author smith. Null fields are
		// passed over, and an error leaves the record out instead of breaking the filter.
		storeTraversalCallback = new StoreTraversalCallback() {
			@Override
			public boolean execute(Record record) {				
				try {
					String value = searchField.getText().toLowerCase();						
					if(dateCheck.isChecked() && record.getAsString("dateFormated")!=null && record.getAsString("dateFormated").toLowerCase().contains(value))
						return true;
					if(authorCheck.isChecked() && record.getAsString(AUTHOR_FIELD)!=null && record.getAsString(AUTHOR_FIELD).toLowerCase().contains(value))
						return true;
					if(sourceTypeCheck.isChecked() && record.getAsString(SOURCE_TYPE_FIELD)!=null && record.getAsString(SOURCE_TYPE_FIELD).toLowerCase().contains(value))
						return true;
					if(sourceNameCheck.isChecked() && record.getAsString(SOURCE_NAME_FIELD)!=null && record.getAsString(SOURCE_NAME_FIELD).toLowerCase().contains(value))
						return true;                            
					return false;
				} catch(Throwable t) {
					Log.error("Error in filtering record "+record,t);
					return false;
				}
			}
		};

		// Fires on every key release, including keys that do not change the text;
		// updateFilteringCondition drops those by comparing against the previous text.
		EventCallback keylistener = new EventCallback() {
			@Override
			public void execute(EventObject e) {									
				Log.trace("keyup CharCode: " + e.getCharCode());
				updateFilteringCondition();
			}
		};

		// The field's element, which takes the DOM listener, exists only after rendering. An
		// unrendered field therefore defers the binding to its render event.
		if (!searchField.isRendered()) {	            
			searchField.addListener("render", new Function() {
				@Override
				public void execute() {
					searchField.getEl().addListener("keyup", keylistener);
				}
			});
		} else {
			searchField.getEl().addListener("keyup", keylistener);
		}

		// Empties the text and updates straight away, which removes the store filter.
		clearButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				searchField.setValue("");
				updateFilteringCondition();
			}
		});

		return filterToolbar;
	}

	/**
	 * Compares the current text with searchFieldOldValue: new non-empty text refilters, unchanged
	 * text does nothing, and empty text removes the filter. For example, typing a applies the
	 * filter, a Shift release with a still present is ignored, and deleting the a clears the
	 * filter.
	 */
	protected void updateFilteringCondition() {
		Log.trace("updateFilteringCondition");
		String value = searchField.getText();
		Log.trace("field value: " + value);
		if(value.length() != 0) {
			if(!value.equals(searchFieldOldValue)) {
				Log.trace("setting up the filter");
				historyStore.filterBy(storeTraversalCallback);
			} else {
				Log.trace("no filters to update");
			}
		}else {
			Log.trace("cleaning the filter");
			historyStore.clearFilter();
		}

		// Stored in every branch, so the next call compares against the filter now applied.
		searchFieldOldValue = value;		
	}

	/**
	 * Builds the chart tab. The visualization library loads asynchronously, and only after that is
	 * the history fetched and the chart added to the scroll panel, so the tab stays empty until
	 * both steps finish.
	 */
	protected Panel getGraphPanel() {		
		Panel container = new Panel("Graph");
		container.setLayout(new FitLayout());
		container.setIconCls("ts-history-chart-icon");
		final ScrollPanel graphPanel = new ScrollPanel();
		container.add(graphPanel);

		Runnable onLoadCallback = new Runnable() {
			public void run() {
				CodeListManagementPortlet.tsService.getHistory(new AsyncCallback<ArrayList<HistoryItem>>() {			
					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error loading the history data",caught);
						unmask();
						Util.errorAlert("Error loading history data.","Error loadind history data",caught);
					}

					@Override
					public void onSuccess(ArrayList<HistoryItem> result) {
						Log.trace("received "  + result.size() + " history entries");						
						// allowHtml lets the chart render the HTML labels built in addData.
						OrgChart.Options options = OrgChart.Options.create();
						options.setAllowHtml(true);
						
						final DataTable dataT = getGraphDataTable(result);
												
						final OrgChart chart = new OrgChart(dataT, options);
						chart.addSelectHandler(new SelectHandler() {
							@Override
							public void onSelect(SelectHandler.SelectEvent event) {
								// Uses only the first selection. The ItemId column of its row is
								// the key into historyItems.
								JsArray<Selection> selections = chart.getSelections();
								if(selections.length()>0) {
									Selection selection = selections.get(0);
									int row = selection.getRow();
									int itemId = dataT.getValueInt(row, 3);
									HistoryItem item = historyItems.get(itemId) ;
									updateDetails(item);
								}							
							}
						});
						graphPanel.add(chart);						
						unmask();
					}
				});
			}
		};

		VisualizationUtils.loadVisualizationApi(onLoadCallback, OrgChart.PACKAGE);

		return container;
	}

	/**
	 * The form fields are named after record fields (dateFormated, author, sourceName,
	 * sourceType), which is how loadRecord in updateDetails fills them. Every field is made
	 * read-only.
	 */
	protected void setupDetailsPanel() {
		formPanel = new FormPanel();
		formPanel.setFrame(true);
		formPanel.setLabelAlign(Position.LEFT);

		FieldSet detailsFieldSet = new FieldSet();
		detailsFieldSet.setLabelWidth(110);
		detailsFieldSet.setTitle("Details");
		detailsFieldSet.setAutoHeight(true);
		detailsFieldSet.setBorder(true);
		detailsFieldSet.setWidth(460);

		//Date	   
		TextField dateField = new TextField(DATE_FIELD_LABEL, "dateFormated", 120);
		detailsFieldSet.add(dateField, new AnchorLayoutData("100%"));
		Util.setFieldUnEditable(dateField);

		//Author	
		TextField authorField = new TextField(AUTHOR_FIELD_LABEL, AUTHOR_FIELD, 120);
		detailsFieldSet.add(authorField, new AnchorLayoutData("100%"));
		Util.setFieldUnEditable(authorField);

		//Source Name	
		TextField destinationNameField = new TextField(SOURCE_NAME_FIELD_LABEL, SOURCE_NAME_FIELD, 120);
		detailsFieldSet.add(destinationNameField, new AnchorLayoutData("100%"));
		Util.setFieldUnEditable(destinationNameField);

		//Source Type	
		TextField sourceTypeField = new TextField(SOURCE_TYPE_FIELD_LABEL, SOURCE_TYPE_FIELD, 120);
		detailsFieldSet.add(sourceTypeField, new AnchorLayoutData("100%"));
		Util.setFieldUnEditable(sourceTypeField);

		//Available
		MultiFieldPanel availablePanel = new MultiFieldPanel();
		availablePanel.addToRow(new Label("Available"), 115);			
		availableImage = new Image(AVAILABLE_URL);			
		availablePanel.addToRow(availableImage, new ColumnLayoutData(1.0));			
		detailsFieldSet.add(availablePanel);

		// Holds the operations of the selected entry only; updateOperationsStore replaces its
		// content on each selection.
		operationsStore = new Store(operationRecordDef);

		ColumnConfig dateColumn = new ColumnConfig("Date", "date");
		dateColumn.setRenderer(new DateRenderer(Settings.getInstance().getTsHistoryDateFormat()));

		ColumnConfig[] operationsColumns = {
				dateColumn,
				new ColumnConfig("Type", "type"),
				new ColumnConfig("Description", "description")
		};
		ColumnModel operationsColumnModel = new ColumnModel(operationsColumns);

		GridPanel operationsGrid = new GridPanel(operationsStore, operationsColumnModel);
		operationsGrid.setTitle("Applied Operations");
		operationsGrid.setStripeRows(true);		
		operationsGrid.getView().setAutoFill(true);
		operationsGrid.setAutoScroll(true);
		operationsGrid.setHeight(245);

		detailsFieldSet.add(new PaddedPanel(operationsGrid, 5, 0, 0, 0));	        
		formPanel.add(detailsFieldSet, new AnchorLayoutData("100%"));
	}		

	/**
	 * Grid path: the row already is a record, and its item field gives back the HistoryItem.
	 */
	protected void updateDetails(Record record) {
		HistoryItem item = (HistoryItem) record.getAsObject("item");
		updateDetails(item, record);
	}
	
	/**
	 * Chart path: chart rows carry no record, so one is built from the item for loadRecord.
	 */
	protected void updateDetails(HistoryItem item) {
		updateDetails(item, converToHistoryRecord(item));
	}
			
	/**
	 * Shared by both paths. The item drives the button, the saved selection, the icon and the
	 * operations grid, while the record fills the text fields.
	 */
	protected void updateDetails(HistoryItem item, Record record) {
		Log.trace("selectedItem: "+ item);
		
		// Open is enabled only for entries that are still available.
		openButton.setDisabled(!item.isAvailable());
		selectedItemId = item.getSourceId();
		selectedSourceType = item.getSourceType();		
		Log.trace("loading record into the form");
		
		formPanel.getForm().loadRecord(record);
		availableImage.setVisible(true);
		availableImage.setUrl(item.isAvailable()?AVAILABLE_URL:NOT_AVAILABLE_URL);
		updateOperationsStore(item.getAppliedOperations());
		Log.trace("update complete");
	}

	/**
	 * Returns the details side to its empty state: no selection, a disabled Open button, a blank
	 * form, a hidden icon and no operations.
	 */
	protected void resetDetails() {
		selectedItemId = null;
		openButton.setDisabled(true);

		formPanel.getForm().reset();
		availableImage.setVisible(false);			
		operationsStore.removeAll();
	}

	/**
	 * Calls super.show first so the window element exists for the loading mask, then fetches the
	 * history.
	 */
	@Override
	public void show() {		
		super.show();
		loadData();
	}


	/**
	 * Masks the window during the remote call. On success the entries are added to the grid store
	 * and the first row is selected, which fills the details through the selection listener. Both
	 * outcomes remove the mask.
	 */
	protected void loadData() {
		mask("loading History...");
		CodeListManagementPortlet.tsService.getHistory(new AsyncCallback<ArrayList<HistoryItem>>() {			
			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error loading the history data",caught);
				unmask();
				Util.errorAlert("Error loading history data.","Error loadind history data",caught);
			}

			@Override
			public void onSuccess(ArrayList<HistoryItem> result) {
				Log.trace("received "  + result.size() + " history entries");
				updateHistoryStore(result);				
				historyGrid.getSelectionModel().selectFirstRow();
				unmask();
			}
		});
	}

	/**
	 * Does nothing before the window is rendered, since it has no element yet.
	 */
	protected void mask(String msg) {
		if(getEl() != null)
			getEl().mask(msg);
	}

	protected void unmask() {
		if(getEl() != null)
			getEl().unmask();
	}

	/**
	 * Converts every entry and adds them all in one call, on top of whatever the store already
	 * holds.
	 */
	protected void updateHistoryStore(ArrayList<HistoryItem> historyItemList) {
		Record[] records = new Record[historyItemList.size()];
		for(int i = 0; i < records.length; i++) 
			records[i] = converToHistoryRecord(historyItemList.get(i));

		historyStore.add(records);		
	}		

	/**
	 * Lists the values in historyRecordDef order. The date is kept raw for the sortable column and
	 * also as text in the configured history format, for search and display.
	 */
	protected Record converToHistoryRecord(HistoryItem historyItem) {
		Object[] data = { 
				historyItem.getDate(),
				Settings.getInstance().getTsHistoryDateFormat().format(historyItem.getDate()),
				historyItem.getAuthor(),
				historyItem.getSourceId(),
				historyItem.getSourceName(),
				historyItem.getSourceType(),
				historyItem.getDestinationId(),
				historyItem.getDestinationName(),					
				historyItem.isAvailable(),
		historyItem};

		return historyRecordDef.createRecord(data);
	}

	/**
	 * Empties the store before adding, so only the newly selected entry's operations show; an
	 * empty list leaves the grid empty.
	 */
	protected <T> void updateOperationsStore(ArrayList<OperationHistoryItem> opHistoryItemList) {
		Record[] records = new Record[opHistoryItemList.size()];

		for(int i = 0; i < records.length; i++) {            
			records[i] = converToOperationRecord(opHistoryItemList.get(i));			
		}

		operationsStore.removeAll();
		operationsStore.add(records);
	}

	/**
	 * Stores the type as its toString text to fit the string field.
	 */
	protected <T> Record converToOperationRecord(OperationHistoryItem opHistoryItem) {
		Object[] data = {
				opHistoryItem.getDate(),
				opHistoryItem.getType().toString(),
				opHistoryItem.getDescription()
		};

		return operationRecordDef.createRecord(data);
	}

	/**
	 * Links the entries into a single chain: each row's parent is the previous entry's source id,
	 * and the first row has none, which makes it the root. For entries with source ids s1, s2 and
	 * s3 the rows are (s1, no parent, 0), (s2, s1, 1) and (s3, s2, 2). The last column and
	 * historyItems share the index i.
	 */
	protected DataTable getGraphDataTable(ArrayList<HistoryItem> historyItemList) {
		DataTable data = DataTable.create();
		data.addColumn(AbstractDataTable.ColumnType.STRING, "Item");
		data.addColumn(AbstractDataTable.ColumnType.STRING, "Parent");
		data.addColumn(AbstractDataTable.ColumnType.STRING, "ToolTip");
		data.addColumn(AbstractDataTable.ColumnType.NUMBER, "ItemId");

		int i = 0;
		String parentId = null;
		for (HistoryItem item : historyItemList) {
			historyItems.put(i, item);			
			addData(data, i, parentId, item);
			parentId = item.getSourceId();
			i++;
		}

		return data;
	}

	/**
	 * Column 0 holds the source id as the node's value and an HTML label as its displayed text:
	 * the escaped source name kept on one line, then the date in red italics.
	 */
	protected void addData(DataTable table, int itemId, String parentId, HistoryItem historyItem) {
		int row = table.addRow();

		StringBuilder label = new StringBuilder();
		label.append("<nobr>");
		// Escaped because the chart renders labels as HTML; String.valueOf turns a null name into
		// the text null.
		label.append(SafeHtmlUtils.htmlEscape(String.valueOf(historyItem.getSourceName())));
		label.append("</nobr><div style=\"color:red; font-style:italic\">");
		label.append(Settings.getInstance().getTsHistoryDateFormat().format(historyItem.getDate()));
		label.append("</div>");

		table.setValue(row, 0, historyItem.getSourceId());				
		table.setFormattedValue(row, 0, label.toString());
		table.setValue(row, 1, parentId);	
		table.setValue(row, 3, itemId);
	}
}
