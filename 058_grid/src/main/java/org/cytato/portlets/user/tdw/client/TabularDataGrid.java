/*
 * Shows up to MAX_ROWS rows of one table, fetched through RPC from the data source factory named
 * at construction. openTable asks for the columns first and asks for rows 0 to MAX_ROWS only once
 * the columns arrive. show then builds a grid whose visible columns skip the first one, which keys
 * the rows in the store instead. Any failure replaces the panel's content with a message, and each
 * success replaces the previous grid.
 */
package org.cytato.portlets.user.tdw.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.tdw.client.model.grid.DataRowModelKeyProvider;
import org.cytato.portlets.user.tdw.client.rpc.TabularDataService;
import org.cytato.portlets.user.tdw.client.rpc.TabularDataServiceAsync;
import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;

/**
 * A grid showing one table read through the data source factory with the given id (first rows only).
 */
public class TabularDataGrid extends ContentPanel {

	public static final int MAX_ROWS = 1000;
	/**
	 * One RPC proxy shared by every grid instance.
	 */
	private static final TabularDataServiceAsync SERVICE = GWT.create(TabularDataService.class);

	private final String factoryId;

	public TabularDataGrid(String factoryId) {
		this.factoryId = factoryId;
		setHeaderVisible(false);
	}

	public void openTable(final String tableId) {
		SERVICE.getColumns(factoryId, tableId, new AsyncCallback<ArrayList<ColumnKey>>() {
			public void onFailure(Throwable caught) {
				setWidget(new com.google.gwt.user.client.ui.Label("The table could not be opened: " + caught.getMessage()));
			}

			public void onSuccess(final ArrayList<ColumnKey> columns) {
				// Only the first page is ever requested; rows beyond MAX_ROWS are not shown.
				SERVICE.getRows(factoryId, tableId, 0, MAX_ROWS, new AsyncCallback<ArrayList<DataRow>>() {
					public void onFailure(Throwable caught) {
						setWidget(new com.google.gwt.user.client.ui.Label("The rows could not be read: " + caught.getMessage()));
					}

					public void onSuccess(ArrayList<DataRow> rows) {
						show(columns, rows);
					}
				});
			}
		});
	}

	protected void show(List<ColumnKey> columns, List<DataRow> rows) {
		List<ColumnConfig<DataRow, ?>> configs = new ArrayList<ColumnConfig<DataRow, ?>>();
		// The column list must hold at least the key column, since an empty list throws here.
		for (final ColumnKey key : columns.subList(1, columns.size()))
			configs.add(new ColumnConfig<DataRow, String>(new ValueProvider<DataRow, String>() {
				public String getValue(DataRow row) {
					// Cells are read as strings, so a non-String cell value throws a
					// ClassCastException when read.
					return (String) row.get(key);
				}

				public void setValue(DataRow row, String value) {
					row.set(key, value);
				}

				public String getPath() {
					return key.getId();
				}
			}, 120, key.getLabel()));
		ListStore<DataRow> store = new ListStore<DataRow>(new DataRowModelKeyProvider(columns.get(0)));
		store.addAll(rows);
		Grid<DataRow> grid = new Grid<DataRow>(store, new ColumnModel<DataRow>(configs));
		grid.setBorders(true);
		setWidget(grid);
	}
}
