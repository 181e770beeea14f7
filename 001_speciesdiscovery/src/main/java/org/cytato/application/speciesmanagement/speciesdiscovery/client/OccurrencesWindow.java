/*
 * A fixed-size window whose grid shows occurrence points fetched from the taxonomy service.
 * loadOccurences masks the window and asks the service for the points of the given keys. Each
 * Occurrence becomes a model whose keys match the grid's column ids. The heading is then updated
 * and the mask removed, on success and on failure alike.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;

/**
 * A window that lists the occurrence points of products.
 */
public class OccurrencesWindow extends Window {

	/**
	 * Backs the grid. Loaded rows are added after whatever it already holds.
	 */
	protected final ListStore<BaseModelData> store = new ListStore<BaseModelData>();

	public OccurrencesWindow() {
		setHeadingHtml("Occurrences");
		setSize(720, 360);
		setLayout(new FitLayout());
		add(new Grid<BaseModelData>(store, new ColumnModel(Arrays.asList(new ColumnConfig("latitude", "Latitude", 80),
				new ColumnConfig("longitude", "Longitude", 80), new ColumnConfig("catalogNumber", "Catalogue number", 120),
				new ColumnConfig("country", "Country", 120), new ColumnConfig("earliestDateCollected", "Earliest date collected", 140),
				new ColumnConfig("latestDateCollected", "Latest date collected", 140)))));
	}

	/** Lists the points of the products with these keys, which hold count points in all. */
	public void loadOccurences(List<String> keys, final int count) {
		// count is only shown to the user and is never checked against the reply. With count 500
		// and 480 points returned, the heading ends as "Occurrences: 480 of 500 points".
		setHeadingHtml("Occurrences: loading " + count + " points...");
		mask("Loading " + count + " occurrence points");
		SpeciesDiscovery.taxonomySearchService.getOccurrences(keys, new AsyncCallback<ArrayList<Occurrence>>() {
			public void onSuccess(ArrayList<Occurrence> result) {
				for (Occurrence o : result) {
					BaseModelData m = new BaseModelData();
					m.set("latitude", o.getLatitude());
					m.set("longitude", o.getLongitude());
					m.set("catalogNumber", o.getCatalogNumber());
					m.set("country", o.getCountry());
					m.set("earliestDateCollected", o.getEarliestDateCollected());
					m.set("latestDateCollected", o.getLatestDateCollected());
					store.add(m);
				}
				setHeadingHtml("Occurrences: " + result.size() + " of " + count + " points");
				unmask();
			}

			// On failure the store is left untouched and the error itself is not shown.
			public void onFailure(Throwable caught) {
				setHeadingHtml("Occurrences: error loading the points");
				unmask();
			}
		});
	}
}
