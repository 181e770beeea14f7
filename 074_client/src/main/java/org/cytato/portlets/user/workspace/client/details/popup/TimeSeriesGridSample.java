/*
 * Builds a grid of time series rows fetched as JSON from the TSServlet endpoint under the module
 * base URL. The series header labels decide how many string fields and columns exist: field N
 * backs the column labelled by header N-1, alongside a leading record id and a row-number column.
 * Column widths start from the measured label text and are widened evenly when their sum falls
 * short of a target.
 */
package org.cytato.portlets.user.workspace.client.details.popup;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.gwtext.client.core.UrlParam;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.JsonReader;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.widgets.grid.BaseColumnConfig;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.RowNumberingColumnConfig;

import java.util.LinkedList;
import java.util.List;

import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTTimeSeries;

public class TimeSeriesGridSample extends GridPanel {

	public TimeSeriesGridSample(GWTTimeSeries ts, Element parentElement) {
		List<String> columnsNames = ts.getHeaderLabels();
		// One slot more than the header count, for the id field at index 0.
		FieldDef[] fieldDefs = new FieldDef[columnsNames.size() + 1];
		fieldDefs[0] = new StringFieldDef("id");
		for(int i = 1; i < fieldDefs.length; i++) {
			fieldDefs[i] = new StringFieldDef("field" + i);
		}
		RecordDef recordDef = new RecordDef(fieldDefs);
		// Rows are read from response.value.items and the row count from
		// response.value.total_count. The id field keys each record.
		JsonReader reader = new JsonReader("response.value.items", recordDef);
		reader.setTotalProperty("response.value.total_count");
		reader.setId("id");

		Store store = new Store(reader);
		store.setUrl(GWT.getModuleBaseURL() + "TSServlet");
		// Every request to the servlet carries the series id as the tsId parameter.
		store.setBaseParams(new UrlParam[] { new UrlParam("tsId", ts.getId())});
		store.setAutoLoad(true);

		// Load failures are only logged here.
		store.addStoreListener(new StoreListenerAdapter() {
			@Override
			public void onLoadException(Throwable e) {
				Log.error("Error loading ts data", e);
			}
		});

		setStore(store);

		//Column configuration
		BaseColumnConfig[] columns = new BaseColumnConfig[columnsNames.size() + 1];
		columns[0] = new RowNumberingColumnConfig();
		int targetWidth = 410;
		int totWidth = 0;
		List<ColumnConfig> confs = new LinkedList<ColumnConfig>();
		for(int i = 1; i < fieldDefs.length; i++) {
			String columnId = "field" + i;
			String columnName = columnsNames.get(i - 1);

			// The width is the label's text width, measured against the parent element, plus 12
			// pixels of padding.
			int columnWidth = 12 + GWTUtil.getTextWith(parentElement, columnName);
			totWidth += columnWidth;
			ColumnConfig column = new ColumnConfig(columnName, columnId, columnWidth, false, null, String.valueOf(i));
			columns[i] = column;
			confs.add(column);
		}
		if(totWidth < targetWidth) {
			// The shortfall is divided among all columns, the row-number one included, but only
			// the data columns grow. With 3 labels totalling 290 px, delta is (410-290)/4 = 30,
			// and the data columns end at 380 px; integer division drops any remainder.
			int delta = (targetWidth - totWidth) / columns.length;
			for(ColumnConfig conf : confs) {
				conf.setWidth(conf.getWidth() + delta);
			}
		}
		ColumnModel columnModel = new ColumnModel(columns);
		setColumnModel(columnModel);

		setFrame(false);
		setStripeRows(true);
		setAutoScroll(true);
		setEnableHdMenu(false);
		setHeight(200);
		setWidth(450);
		setLoadMask(true);
		setLoadMask("loading data...");
	}

}
