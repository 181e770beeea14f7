/*
 * Shows the data of the opened tree item in a buffered, paged grid and reacts to open, close and
 * curation update events. Opening picks a data source by item type, asks it for the column
 * configurations and rebuilds the grid from them. Each rebuild first clears the previous grid,
 * columns and configurations. For curations, a header click in normal mode highlights that column
 * and shows the configuration panel. Error edit mode marks the column under edit, whether it is
 * already set when the grid is built or announced later by an update event.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationStatus;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.data.TSItem;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.column.DataGridColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.source.CSVDataSource;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.source.CurationDataSource;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.source.TimeSeriesDataSource;
import org.cytato.portlets.user.codelistmanagement.client.events.CurationUpdateHandler;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedJsonReader;
import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedStore;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridPanel;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedRowSelectionModel;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.SortDir;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.SortState;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.event.GridHeaderListenerAdapter;

/**
 * The data of the open item: a paged grid over the item's data source. A curation's column header opens its
 * configuration; in an error edit session the column under edit is edited in place.
 */
public class DataGridPanel extends Panel implements OpenHandler<TSItem>, CloseHandler<TSItem>, CurationUpdateHandler {

	protected static DataGridPanel instance;

	/**
	 * The constructor is protected, so the single shared panel is created here on the first call.
	 */
	public static DataGridPanel getInstance() {
		if (instance == null)
			instance = new DataGridPanel();
		return instance;
	}

	/**
	 * Keyed by column id, in the order the data source returned the columns. The store listener
	 * receives this same map, so it is cleared in place rather than replaced.
	 */
	public HashMap<String, TSColumnConfig> columnTSConfigs = new LinkedHashMap<String, TSColumnConfig>();
	/**
	 * Grid column wrappers keyed by id, through which highlight, read-only and error edit display
	 * are switched per column.
	 */
	protected LinkedHashMap<String, DataGridColumn> columns = new LinkedHashMap<String, DataGridColumn>();
	protected DataGridConfigPanel configPanel;
	protected Panel gridContainer = new Panel();
	protected BufferedGridPanel grid;
	protected BufferedStore store;
	protected DataGridView view;
	protected TSItem openItem;
	protected DataGridDataSource dataSource;
	/**
	 * While this is ERROR_EDIT, header clicks do not open the column configuration.
	 */
	protected CurationMode curationMode = CurationMode.NORMAL;

	protected DataGridPanel() {
		setId("DataGridPanel");
		configPanel = new DataGridConfigPanel(this);
		add(configPanel);
		add(gridContainer);
	}

	public void onOpen(OpenEvent<TSItem> event) {
		openItem = event.getTarget();
		// Each open starts in normal mode; buildGrid later restores a curation's error edit
		// session from the manager's status.
		curationMode = CurationMode.NORMAL;
		switch (openItem.getItemType()) {
		case CSV:
			dataSource = CSVDataSource.getInstance();
			break;
		case CURATION:
			dataSource = CurationDataSource.getInstance();
			break;
		case CODE_LIST:
			dataSource = TimeSeriesDataSource.getInstance();
			break;
		// Any other item type loads nothing, and dataSource and the grid keep their earlier
		// values.
		default:
			return;
		}
		loadColumns();
	}

	/** Asks the data source for the columns, then builds the grid. */
	protected void loadColumns() {
		// The item is captured so that a reply arriving after another item was opened, or after
		// close set openItem to null, builds no grid.
		final TSItem item = openItem;
		dataSource.getDataGridColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
				Log.error("Error loading the columns", caught);
				// On failure the grid shown before stays in place.
				Util.errorAlert("Error loading the columns, please retry.", "Error loading the columns", caught);
			}

			public void onSuccess(ArrayList<TSColumnConfig> configs) {
				if (item == openItem)
					buildGrid(configs);
			}
		});
	}

	protected void buildGrid(final ArrayList<TSColumnConfig> configs) {
		clearGrid();
		boolean curation = openItem instanceof GWTCuration;
		for (TSColumnConfig config : configs)
			columnTSConfigs.put(config.getId(), config);
		// The reader takes rows from response.value.items, while the version and total_count
		// properties set below come from the same object; record fields are derived from the
		// column configurations.
		BufferedJsonReader reader = new BufferedJsonReader("response.value.items", new RecordDef(DataGridUtil.getFieldDefs(configs)));
		reader.setVersionProperty("response.value.version");
		reader.setTotalProperty("response.value.total_count");
		reader.setId("id");
		store = new BufferedStore(reader);
		store.setBufferSize(Settings.getInstance().getDatagridBufferSize());
		// Rows are first requested sorted by id, ascending.
		store.setSortInfo(new SortState("id", SortDir.ASC));
		store.setUrl(dataSource.getDataSourceUrl());
		BufferedRowSelectionModel selectionModel = new BufferedRowSelectionModel();
		ColumnConfig[] columnConfigs = new ColumnConfig[configs.size()];
		for (int i = 0; i < columnConfigs.length; i++) {
			TSColumnConfig config = configs.get(i);
			// Curation headers use the label from DataGridUtil; other items use the
			// configuration's own show label.
			columnConfigs[i] = new ColumnConfig(curation ? DataGridUtil.getColumnLabel(config) : config.getShowLabel(), config.getId());
			columnConfigs[i].setSortable(config.isSortable());
			columnConfigs[i].setTooltip(DataGridUtil.getColumnHeaderToolTip(config));
			// Every column shares the one selection model also set on the grid.
			columns.put(config.getId(), new DataGridColumn(selectionModel, config.getId(), columnConfigs[i]));
		}
		view = new DataGridView();
		view.setNearLimit(Settings.getInstance().getDatagridNearLimit());
		grid = new BufferedGridPanel(store, new ColumnModel(columnConfigs));
		grid.setView(view);
		grid.setSelectionModel(selectionModel);
		grid.setStripeRows(true);
		grid.setClicksToEdit(1);
		// The store listener gets the view and the same configuration map, and only when the data
		// source enables it.
		if (dataSource.isStoreEnabled())
			store.addStoreListener(new DataGridStoreListener(view, columnTSConfigs));
		if (curation) {
			grid.addGridHeaderListener(new GridHeaderListenerAdapter() {
				// colIndex indexes configs directly because columnConfigs was built in the same
				// order.
				public void onHeaderClick(GridPanel g, int colIndex, EventObject e) {
					if (curationMode == CurationMode.NORMAL)
						setCurationColumnConfigEditMode(configs.get(colIndex));
				}
			});
			// The manager receives the new column definitions on every rebuild of a curation.
			TSPortletManager.getInstance().updateCurationColumnDefinition(configs);
			CurationStatus status = TSPortletManager.getInstance().getOpenCurationStatus();
			// grid is already set here, so restoring error edit also reloads the store before the
			// load below.
			if (status != null && status.getMode() == CurationMode.ERROR_EDIT)
				setUnderErrorEditMode(status.getConfigUnderEdit());
		}
		gridContainer.add(grid);
		store.load();
	}

	protected void clearGrid() {
		configPanel.setVisible(false);
		columnTSConfigs.clear();
		columns.clear();
		gridContainer.removeAll();
		// Nulling grid and store makes refreshData reload the columns and makes
		// resetToReadOnlyMode skip the refresh.
		grid = null;
		store = null;
	}

	/** Highlights the column and shows its configuration. */
	protected void setCurationColumnConfigEditMode(TSColumnConfig config) {
		// Highlights the clicked column and refreshes the grid so the change shows before the
		// configuration panel opens.
		DataGridUtil.setHighLightMode(columns.entrySet(), config.getId());
		grid.refresh();
		// The cast holds because this is reached only from the header listener, which is added
		// only for curations.
		configPanel.setupPanel(((GWTCuration) openItem).getCodeListType(), config, columnTSConfigs.values());
		configPanel.setVisible(true);
	}

	/** Leaves the configuration of a column once it is saved: the columns are loaded again. */
	public void unsetCurationColumnConfigEditMode() {
		configPanel.getEl().unmask();
		configPanel.setVisible(false);
		// Reloading the columns rebuilds the grid, which also drops the highlight.
		loadColumns();
	}

	public void resetToReadOnlyMode() {
		configPanel.setVisible(false);
		// All columns become read-only; the grid is refreshed only if one exists.
		DataGridUtil.setReadOnlyMode(columns.entrySet());
		if (grid != null)
			grid.refresh();
	}

	protected void setUnderErrorEditMode(TSColumnConfig config) {
		// The mode is set even without a grid, so header clicks stay blocked until normal mode
		// returns.
		curationMode = CurationMode.ERROR_EDIT;
		DataGridUtil.setUnderErrorEditMode(columns.entrySet(), config);
		if (grid != null)
			refreshData(false);
	}

	/** Loads the rows again; with reloadColumns, the columns too. */
	public void refreshData(boolean reloadColumns) {
		// A null store means no grid has been built, so the columns are loaded first even when
		// only the rows were asked for.
		if (reloadColumns || store == null)
			loadColumns();
		else
			store.reload();
	}

	public void onClose(CloseEvent<TSItem> event) {
		// With openItem null, a column reply still in flight is ignored.
		openItem = null;
		dataSource = null;
		curationMode = CurationMode.NORMAL;
		clearGrid();
	}

	public void onCurationModeUpdate(GWTCuration curation, CurationMode mode) {
		if (mode == CurationMode.ERROR_EDIT) {
			CurationStatus status = TSPortletManager.getInstance().getOpenCurationStatus();
			// Enters error edit only when the manager's status names a column and a grid exists;
			// otherwise nothing changes.
			if (status != null && status.getConfigUnderEdit() != null && grid != null)
				setUnderErrorEditMode(status.getConfigUnderEdit());
		} else if (curationMode == CurationMode.ERROR_EDIT) {
			// Leaving error edit resets the mode and rebuilds the columns. A non-error mode
			// received while already in normal mode does nothing.
			curationMode = CurationMode.NORMAL;
			refreshData(true);
		}
	}

	/**
	 * Error count updates and column definition updates leave the grid as it is.
	 */
	public void onCurationErrorUpdate(GWTCuration curation, long errors) {
	}

	public void onColumnDefinitionUpdate(GWTCuration curation, boolean allColumnDefined) {
	}
}
