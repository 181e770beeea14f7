/*
 * A results grid whose lines open on the model's classification, credits and citation, filled into
 * an XTemplate.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;

import java.util.ArrayList;

/**
 * The expandable list: a result line opens on its classification, credits and citation.
 */
public class DescriptiveSpeciesGrid extends SpeciesGrid {

	public DescriptiveSpeciesGrid(ListStore<ModelData> store) {
		super(store, expander());
		// The expander sits at index 0 because it is the only column handed to the superclass,
		// which appends the rest after it. It must also be added as a plugin for lines to open.
		grid.addPlugin((RowExpander) grid.getColumnModel().getColumn(0));
	}

	/**
	 * This is static because it runs as an argument to the super call, before the instance exists.
	 */
	private static ArrayList<ColumnConfig> expander() {
		ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		columns.add(new RowExpander(XTemplate.create("<p><b>Classification:</b> {classification}</p>"
				+ "<p><b>Credits:</b> {credits}</p><p><b>Citation:</b> {citation}</p>")));
		return columns;
	}
}
