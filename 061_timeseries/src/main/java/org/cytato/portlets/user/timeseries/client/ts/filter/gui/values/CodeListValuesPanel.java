/*
 * Shows a code list's values in a gwt-ext grid whose columns are only known at run time. configure
 * asks the time series service for the list's columns, then builds a JSON reader, an HTTP store
 * pointed at the reference data servlet, and the grid. reload then fetches rows using the query
 * parameters each subclass returns from getParams. Until that reply arrives the store is null, so
 * reload does nothing and a store listener is kept and attached once the store exists.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui.values;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridUtil;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.util.RDServletUrlParameters;
import org.cytato.portlets.user.timeseries.client.util.RDType;
import org.cytato.portlets.user.timeseries.client.util.Util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.UrlParam;
import com.gwtext.client.data.HttpProxy;
import com.gwtext.client.data.JsonReader;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;

/**
 * A grid of values of a code list read from the reference data servlet.
 */
public abstract class CodeListValuesPanel extends Panel {

	protected String codeListId;
	protected String codeListColumnId;
	protected GridPanel grid;
	protected Store store;
	protected StoreListenerAdapter storeListener;
	/**
	 * Passing false allows several rows to be selected at once; this same model is handed to the
	 * grid when it is built.
	 */
	protected RowSelectionModel selectionModel = new RowSelectionModel(false);

	protected CodeListValuesPanel(String title, String codeListId, String codeListColumnId) {
		super(title);
		this.codeListId = codeListId;
		this.codeListColumnId = codeListColumnId;
		setHeight(380);
	}

	/** The kind of values shown and their extra parameters. */
	protected abstract UrlParam[] getParams();

	public void configure() {
		TimeSeriesPortlet.tsService.getCodeListColumns(codeListId, new AsyncCallback<ArrayList<CodeListColumn>>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the code list.", "Error reading the code list columns", caught);
			}

			public void onSuccess(ArrayList<CodeListColumn> columns) {
				JsonReader reader = new JsonReader(new RecordDef(DataGridUtil.getFieldDefsCodeListColumn(columns)));
				reader.setRoot("response.value.items");
				reader.setTotalProperty("response.value.total_count");
				reader.setId("id");
				// The listener may have been set before the store existed; it is attached here so
				// callers of setStoreListener need not wait for configure.
				store = new Store(new HttpProxy(RDServletUrlParameters.generateRDUrl(GWT.getModuleBaseURL())), reader, true);
				if (storeListener != null)
					store.addStoreListener(storeListener);
				grid = new GridPanel(store, new ColumnModel(DataGridUtil.createColumnGridConfigsCodeListColumn(columns, codeListColumnId)));
				grid.setSelectionModel(selectionModel);
				grid.setHeight(340);
				add(grid);
				doLayout();
				reload();
			}
		});
	}

	public void reload() {
		if (store == null)
			return;
		store.setBaseParams(getParams());
		// Fetches at most 1000 rows, starting at offset 0.
		store.load(0, 1000);
	}

	public RowSelectionModel getRowSelectionModel() {
		return selectionModel;
	}

	public void setStoreListener(StoreListenerAdapter listener) {
		this.storeListener = listener;
		// Each call adds its listener to an existing store, so calling twice leaves both listeners
		// attached.
		if (store != null)
			store.addStoreListener(listener);
	}

	public void mask(String message) {
		Util.mask(this, message);
	}

	public void unmask() {
		Util.unmask(this);
	}

	protected UrlParam[] params(RDType type, UrlParam... more) {
		// Joins the type and code list parameters with the extra ones and keeps their order: with
		// n base entries, more[0] lands at index n.
		UrlParam[] base = RDServletUrlParameters.generateRDUrlParams(type, codeListId);
		UrlParam[] all = new UrlParam[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}
}
