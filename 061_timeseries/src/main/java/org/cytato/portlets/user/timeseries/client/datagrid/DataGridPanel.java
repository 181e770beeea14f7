/*
 * Shows the open tree item as a paged, editable grid in one shared panel. onOpen picks the data
 * source singleton by item type. reloadColumns fetches the column configurations, and build then
 * recreates fields, column model, JSON store and grid and loads the first page. Paging,
 * refreshData and the curation callbacks all go through start and load. columnUnderEdit is the
 * shared state that decides which column can be edited, which cells are drawn as errors and which
 * cells answer a right click. setEditor must run after it changes. A saved cell goes to
 * curationService, then the current page is reloaded.
 */
package org.cytato.portlets.user.timeseries.client.datagrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.curation.CurationMode;
import org.cytato.portlets.user.timeseries.client.datagrid.column.DataGridColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.source.CSVDataSource;
import org.cytato.portlets.user.timeseries.client.datagrid.source.CurationDataSource;
import org.cytato.portlets.user.timeseries.client.datagrid.source.DataGridDataSource;
import org.cytato.portlets.user.timeseries.client.datagrid.source.DataSourceType;
import org.cytato.portlets.user.timeseries.client.datagrid.source.TimeSeriesDataSource;
import org.cytato.portlets.user.timeseries.client.datagrid.window.IdAssignementTriggerField;
import org.cytato.portlets.user.timeseries.client.datagrid.window.ReplaceDimensionInColumnWindow;
import org.cytato.portlets.user.timeseries.client.datagrid.window.ReplaceValueInColumnWindow;
import org.cytato.portlets.user.timeseries.client.events.CurationUpdateHandler;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.events.TimeSeriesUpdateHandler;
import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.util.Util;

import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.SortDir;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.HttpProxy;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.JsonReader;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.SortState;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.ToolbarTextItem;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.GridEditor;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.Renderer;
import com.gwtext.client.widgets.grid.event.EditorGridListener;
import com.gwtext.client.widgets.grid.event.GridCellListener;
import com.gwtext.client.widgets.grid.event.GridHeaderListener;

/**
 * The grid of the open item: pages of its rows from the item's data source URL (always asked with start, limit,
 * sort and dir), sorted by a click on a column header. For a curation a header click opens the column's
 * configuration; in error edit the column under edit can be edited (its wrong rows marked), and a right click on
 * one of its cells replaces that value in the whole column.
 */
public class DataGridPanel extends Panel implements OpenHandler<TSItem>, CloseHandler<TSItem>, CurationUpdateHandler, TimeSeriesUpdateHandler {

	/**
	 * Serves both as the limit sent to the server and as the step for paging.
	 */
	public static final int PAGE_SIZE = 50;

	protected static DataGridPanel instance;

	public static DataGridPanel getInstance() {
		if (instance == null)
			instance = new DataGridPanel();
		return instance;
	}

	/**
	 * Keyed by column id, in the order the source returned them. Header clicks look up a column
	 * here, and the hasValue scan runs over it.
	 */
	public Map<String, TSColumnConfig> columnTSConfigs = new LinkedHashMap<String, TSColumnConfig>();
	/**
	 * Maps each column id to its wrapper, whose ColumnConfig receives the editor.
	 */
	protected Map<String, DataGridColumn> columns = new HashMap<String, DataGridColumn>();
	protected DataGridDataSource source;
	protected EditorGridPanel grid;
	protected Store store;
	/**
	 * Offset of the first row on the current page. It is kept across reloads unless reset.
	 */
	protected int start;
	protected ToolbarTextItem pageInfo = new ToolbarTextItem("");
	protected TSColumnConfig columnUnderEdit;
	protected Window configWindow;
	protected DataGridConfigPanel configPanel;

	protected DataGridPanel() {
		setTitle("No item open");
		setWidth(700);
		setHeight(500);
		Toolbar paging = new Toolbar();
		// The move codes are: 0 for the first page, -1 for previous, 1 for next, and 2 for the
		// last page.
		paging.addButton(pageButton("|<", 0));
		paging.addButton(pageButton("<", -1));
		paging.addButton(pageButton(">", 1));
		paging.addButton(pageButton(">|", 2));
		paging.addItem(pageInfo);
		setBottomToolbar(paging);
	}

	protected ToolbarButton pageButton(String text, final int move) {
		ToolbarButton button = new ToolbarButton(text);
		button.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				if (store == null)
					return;
				int total = store.getTotalCount();
				// Offset of the last page. For example, total 120 gives 119/50*50 = 100, total 100
				// gives 50, and total 0 gives 0.
				int last = total == 0 ? 0 : (total - 1) / PAGE_SIZE * PAGE_SIZE;
				// Previous and next are clamped to the range 0 to last. For example, with start
				// 100 and total 120, next gives min(100, 150) = 100 and stays put; from 0,
				// previous gives max(0, -50) = 0.
				start = move == 0 ? 0 : move == 2 ? last : Math.max(0, Math.min(last, start + move * PAGE_SIZE));
				load();
			}
		});
		return button;
	}

	protected void load() {
		store.load(start, PAGE_SIZE);
	}

	public void onOpen(OpenEvent<TSItem> event) {
		TSItem item = event.getTarget();
		// Any other item type returns at once, so the source, title and grid of the previous item
		// stay.
		switch (item.getItemType()) {
		case CSV:
			source = CSVDataSource.getInstance();
			break;
		case CURATION:
			source = CurationDataSource.getInstance();
			break;
		case TIME_SERIES:
			source = TimeSeriesDataSource.getInstance();
			break;
		default:
			return;
		}
		setTitle(((org.cytato.portlets.user.timeseries.client.tstree.model.GWTTSExportableItem) item).getName());
		// Edit mode is cleared before the new item's grid is built, so no column starts editable.
		columnUnderEdit = null;
		reloadColumns();
	}

	public void onClose(CloseEvent<TSItem> event) {
		// With no source, reloadColumns does nothing until another item opens.
		source = null;
		clearGrid();
		setTitle("No item open");
	}

	protected void clearGrid() {
		// Dropping the store makes paging and refreshData return early until build runs again.
		if (grid != null)
			remove(grid);
		grid = null;
		store = null;
		columnTSConfigs.clear();
		columns.clear();
		pageInfo.setText("");
	}

	/** Reads the columns of the open item again and shows its first page. */
	public void reloadColumns() {
		if (source == null)
			return;
		// The call is asynchronous, so the old grid stays until build runs with the answer.
		source.getDataGridColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the columns, please retry.", "Error reading the columns", caught);
			}

			public void onSuccess(ArrayList<TSColumnConfig> result) {
				build(result);
			}
		});
	}

	protected void build(ArrayList<TSColumnConfig> configs) {
		clearGrid();
		ArrayList<FieldDef> fields = new ArrayList<FieldDef>();
		// id is the record id and the default sort. count is read by errorRenderer to mark wrong
		// rows.
		fields.add(new StringFieldDef("id"));
		fields.add(new IntegerFieldDef("count"));
		ColumnConfig[] columnConfigs = new ColumnConfig[configs.size()];
		final boolean curation = source.getDataSourceType() == DataSourceType.CURATION;
		for (int i = 0; i < columnConfigs.length; i++) {
			TSColumnConfig config = configs.get(i);
			columnTSConfigs.put(config.getId(), config);
			fields.add(new StringFieldDef(config.getId()));
			// The fourth argument makes columns sortable only when the item is not a curation. A
			// curation's header click opens the column configuration instead.
			columnConfigs[i] = new ColumnConfig(config.getLabel(), config.getId(), 120, !curation, errorRenderer);
			columnConfigs[i].setTooltip(config.getColumnType() + " " + config.getType());
			columns.put(config.getId(), new DataGridColumn(config.getId(), columnConfigs[i]));
		}
		JsonReader reader = new JsonReader(new RecordDef(fields.toArray(new FieldDef[fields.size()])));
		// The reader expects a shape such as
		// {"response":{"value":{"items":[...],"total_count":120}}}.
		reader.setRoot("response.value.items");
		reader.setTotalProperty("response.value.total_count");
		reader.setId("id");
		// true makes sorting remote, so the server sorts the rows from the sort and dir it is
		// sent.
		store = new Store(new HttpProxy(source.getDataSourceUrl()), reader, true);
		store.setSortInfo(new SortState("id", SortDir.ASC));
		store.addStoreListener(new StoreListenerAdapter() {
			public void onLoad(Store s, Record[] records) {
				int total = s.getTotalCount();
				// For example, start 50 with 50 records of 120 shows "Rows 51-100 of 120".
				pageInfo.setText(total == 0 ? "No rows" : "Rows " + (start + 1) + "-" + (start + records.length) + " of " + total);
			}

			public void onLoadException(Throwable error) {
				pageInfo.setText("Error loading the data");
			}
		});
		grid = new EditorGridPanel(store, new ColumnModel(columnConfigs));
		grid.setHeight(440);
		grid.setStripeRows(true);
		// One click starts editing, and doBeforeEdit decides whether the cell may be edited at
		// all.
		grid.setClicksToEdit(1);
		grid.addGridHeaderListener(new GridHeaderListener() {
			public void onHeaderClick(GridPanel g, int colIndex, EventObject e) {
				// The mode is read at each click, so header clicks open nothing while the curation
				// is not in NORMAL mode.
				if (curation && TSPortletManager.getInstance().getOpenCurationStatus().getMode() == CurationMode.NORMAL)
					showColumnConfig(g.getColumnModel().getDataIndex(colIndex));
			}
		});
		grid.addEditorGridListener(new EditorGridListener() {
			public boolean doBeforeEdit(GridPanel g, Record record, String field, Object value, int rowIndex, int colIndex) {
				// Cancels every edit outside the column under edit, and every edit when there is
				// none.
				return columnUnderEdit != null && field.equals(columnUnderEdit.getId());
			}

			public void onAfterEdit(GridPanel g, Record record, String field, Object newValue, Object oldValue, int rowIndex, int colIndex) {
				updateRow(record, field, newValue);
			}
		});
		grid.addGridCellListener(new GridCellListener() {
			public void onCellContextMenu(GridPanel g, int rowIndex, int colIndex, EventObject e) {
				String field = g.getColumnModel().getDataIndex(colIndex);
				// A right click elsewhere is left to the browser. stopEvent suppresses the browser
				// menu only on the column under edit.
				if (columnUnderEdit == null || !field.equals(columnUnderEdit.getId()))
					return;
				e.stopEvent();
				String value = store.getAt(rowIndex).getAsString(field);
				// Dimension columns get the dimension replace window, and any other column gets
				// the value replace window.
				if (columnUnderEdit instanceof TSDimensionColumn)
					new ReplaceDimensionInColumnWindow((TSDimensionColumn) columnUnderEdit, value, DataGridPanel.this).show();
				else
					new ReplaceValueInColumnWindow(columnUnderEdit, value, DataGridPanel.this).show();
			}
		});
		// Runs after the columns exist, because it attaches the editor to the new ColumnConfigs.
		setEditor();
		add(grid);
		doLayout();
		// A newly built grid always starts from the first page.
		start = 0;
		load();
	}

	/** Marks the wrong rows (count above 0) of the column under edit. */
	protected Renderer errorRenderer = new Renderer() {
		public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store s) {
			// Escaping keeps cell text from being read as markup. A null value shows as empty.
			String text = value == null ? "" : SafeHtmlUtils.htmlEscape(value.toString());
			// A row counts as wrong when its count is above 0. It is marked only in the column
			// under edit.
			if (columnUnderEdit != null && columnUnderEdit.getId().equals(grid.getColumnModel().getDataIndex(colNum)) && record.getAsInteger("count") > 0)
				return "<span class=\"ts-error-value\" style=\"color:red;font-weight:bold\">" + text + "</span>";
			return text;
		}
	};

	protected void setEditor() {
		// All editors are removed first, so at most one column is editable after a change.
		for (DataGridColumn column : columns.values())
			column.getColumnConfig().setEditor(null);
		// If the column under edit is not in this grid, every column stays read-only.
		if (columnUnderEdit == null || !columns.containsKey(columnUnderEdit.getId()))
			return;
		// Dimension columns use IdAssignementTriggerField, tied to this grid's selection model.
		// Other columns use a plain text field.
		TextField editor = columnUnderEdit instanceof TSDimensionColumn ? new IdAssignementTriggerField((TSDimensionColumn) columnUnderEdit, grid.getSelectionModel(), grid)
				: new TextField();
		columns.get(columnUnderEdit.getId()).getColumnConfig().setEditor(new GridEditor(editor));
	}

	protected void updateRow(Record record, String field, Object newValue) {
		HashMap<String, String> values = new HashMap<String, String>();
		// When the record carries a replaceId, that id is sent instead of the typed value, through
		// updateRowIds. Otherwise the typed value goes through updateRowValues. For example,
		// typing abc with no replaceId sends {field: "abc"}.
		String replaceId = record.getAsString("replaceId");
		values.put(field, replaceId != null ? replaceId : String.valueOf(newValue));
		AsyncCallback<Void> done = new AsyncCallback<Void>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred saving the value, please retry.", "Error saving the value", caught);
			}

			public void onSuccess(Void result) {
				// Reloads the same page and then refreshes the curation state.
				refreshData(true);
				TSPortletManager.getInstance().updateCurationState();
			}
		};
		if (replaceId != null)
			TimeSeriesPortlet.curationService.updateRowIds(record.getId(), values, done);
		else
			TimeSeriesPortlet.curationService.updateRowValues(record.getId(), values, done);
	}

	protected void showColumnConfig(String columnId) {
		TSColumnConfig config = columnTSConfigs.get(columnId);
		// An id not among the current columns is ignored.
		if (config == null)
			return;
		// The window is built once and hidden, not destroyed, on close, so later header clicks
		// reuse it.
		if (configWindow == null) {
			configPanel = new DataGridConfigPanel(this);
			configWindow = new Window("Column configuration");
			configWindow.setModal(true);
			configWindow.setCloseAction(Window.HIDE);
			configWindow.add(configPanel);
		}
		boolean hasValue = false;
		// hasValue is true when some other column is of type VALUE. For example, with A of type
		// VALUE and B of another type, configuring A gives false and configuring B gives true.
		for (TSColumnConfig c : columnTSConfigs.values())
			hasValue |= c.getColumnType() == TSColumnType.VALUE && !c.getId().equals(columnId);
		// the panel is reused: a column setup starts without the mask the last one's save left
		if (configPanel.isRendered())
			configPanel.getEl().unmask();
		configPanel.setupColumnConfig(config, columns.get(columnId), hasValue);
		// the panel hides itself when its editing ends
		configPanel.setVisible(true);
		configWindow.show();
	}

	/** The column configuration is done: hides its window and shows the columns as saved. */
	public void unsetCurationColumnConfigEditMode() {
		if (configWindow != null)
			configWindow.hide();
		// Reloading rebuilds the grid, so saved column changes show and the first page loads.
		reloadColumns();
		TSPortletManager.getInstance().updateCurationState();
	}

	public void resetToReadOnlyMode() {
		if (configWindow != null)
			configWindow.hide();
		// Clears edit mode, removes editors and goes back to the first page.
		columnUnderEdit = null;
		setEditor();
		refreshData(false);
	}

	/** Loads the data again (from the first page unless keepPage). */
	public void refreshData(boolean keepPage) {
		if (store == null)
			return;
		// Without keepPage the reload starts from the first page.
		if (!keepPage)
			start = 0;
		load();
	}

	public void onCurationModeUpdate(GWTCuration updatedCuration, CurationMode mode, TSColumnConfig updatedColumn) {
		// Error edit is entered only with a column to edit. Any other mode, or a null column,
		// clears edit mode, and entering error edit hides the configuration window.
		if (mode == CurationMode.ERROR_EDIT && updatedColumn != null) {
			if (configWindow != null)
				configWindow.hide();
			columnUnderEdit = updatedColumn;
		} else
			columnUnderEdit = null;
		// With no grid only the state changes, and setEditor in the next build applies it.
		if (grid != null) {
			setEditor();
			refreshData(false);
		}
	}

	/**
	 * These updates need no change to the grid, so the handlers do nothing.
	 */
	public void onCurationErrorUpdate(GWTCuration updatedCuration, long errors) {
	}

	public void onColumnDefinitionUpdate(GWTCuration updatedCuration, TSColumnConfig updatedColumn, boolean allColumnDefined) {
	}

	public void onAppliedOperationUpdate(GWTTS updatedTimeSeries, ArrayList<TimeSeriesOperation> operations) {
	}

	public void onPublish(GWTTS updatedTimeSeries, PublishingLevel level) {
	}
}
