/*
 * Opens a modal window that lists sample values for one dimension key, loaded over HTTP from
 * TSKeyServlet using the column's key family id and key id. A JSON-backed store feeds a
 * single-column grid that fills the window. The store starts loading inside the constructor, so
 * rows appear asynchronously once the response arrives. Load failures are logged and shown to the
 * user in an alert, and the Close button closes the window.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.HttpProxy;
import com.gwtext.client.data.JsonReader;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class SampleWindow extends Window{

	/**
	 * Static, so every window shares this one-field record layout, and each JSON row must carry a
	 * string under the key "value".
	 */
	static RecordDef recDef = new RecordDef(new FieldDef[]{new StringFieldDef("value")});
	
	public SampleWindow(TSDimensionColumn dimensionColumn){
		super("Values samples "+dimensionColumn.getKeyFamilyName()+" "+dimensionColumn.getkey().getLabel());
		this.setModal(true);	
		this.setLayout(new FitLayout());
		
		setWidth(300);
		setHeight(360);

		// Built relative to the module base URL with the two ids appended unencoded, e.g. family
		// id 7 and key id 12 give ".../TSKeyServlet?familyKeyId=7&keyId=12".
		String url = GWT.getModuleBaseURL()+"TSKeyServlet?familyKeyId="+dimensionColumn.getKeyFamilyId()+"&keyId="+dimensionColumn.getkey().getId();
		
		HttpProxy httpProxy = new HttpProxy(url);
		
		
		// Expects a body like {"tot":2,"values":[{"value":"A"},{"value":"B"}]}, where rows come
		// from "values" and the total count comes from "tot".
		JsonReader reader = new JsonReader(recDef);
		reader.setRoot("values");
		reader.setTotalProperty("tot");
		
		Store store = new Store(httpProxy,reader);
		store.addStoreListener(new StoreListenerAdapter(){

			@Override
			public void onLoadException(Throwable error) {
				Log.error("Error loading sample data",error);
				
				Util.errorAlert("Error loading the sample data, please retry. If the error persists please contact the support team.", "Failed loading sample data",error);
			}
			
		});
		// The request is asynchronous, so the grid built below starts empty and fills when the
		// store loads.
		store.load();

		ColumnConfig[] columnConfigs = new ColumnConfig[] { 
				new ColumnConfig("Value", "value",60),
		};
		ColumnModel columnModel = new ColumnModel(columnConfigs);
		
		GridPanel gridPanel = new GridPanel(store,columnModel);
		gridPanel.setStore(store);
		gridPanel.setFrame(false);
		gridPanel.setStripeRows(true);
		gridPanel.getView().setAutoFill(true);
		gridPanel.getView().setForceFit(true);
		
		this.add(gridPanel);
		
		Button close = new Button("Close");
		close.addListener(new ButtonListenerAdapter(){

			@Override
			public void onClick(Button button, EventObject e) {
				
				SampleWindow.this.close();
			}
		});
		this.setButtonAlign(Position.CENTER);
		this.addButton(close);
	}
}
