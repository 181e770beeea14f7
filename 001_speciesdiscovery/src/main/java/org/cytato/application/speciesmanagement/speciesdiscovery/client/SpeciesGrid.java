/*
 * A grid view of the shared result store, with eight standard columns and multi-row selection.
 * Subclasses may pass a list of leading columns, which the protected constructor extends. toRows
 * maps selected models back to their ResultRow through the ROW field that SpeciesDiscovery.toModel
 * stores.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.extjs.gxt.ui.client.Style.SelectionMode;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

import java.util.ArrayList;
import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.client.util.SpeciesGridFields;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;

/**
 * The scientific view: one grid line per result.
 */
public class SpeciesGrid extends LayoutContainer implements SpeciesView {

	protected final Grid<ModelData> grid;

	public SpeciesGrid(ListStore<ModelData> store) {
		this(store, new ArrayList<ColumnConfig>());
	}

	/**
	 * columns must be mutable, because the standard columns are appended to it. Any columns
	 * already in it keep their place in front.
	 */
	protected SpeciesGrid(ListStore<ModelData> store, List<ColumnConfig> columns) {
		setLayout(new FitLayout());
		columns.add(column(SpeciesGridFields.SCIENTIFIC_NAME, "Scientific name", 180));
		columns.add(column(SpeciesGridFields.RANK, "Rank", 70));
		columns.add(column(SpeciesGridFields.COMMON_NAMES, "Common names", 200));
		columns.add(column(SpeciesGridFields.DATASOURCE, "Data source", 80));
		columns.add(column(SpeciesGridFields.DATAPROVIDER, "Data provider", 130));
		columns.add(column(SpeciesGridFields.DATASET, "Data set", 150));
		columns.add(column(SpeciesGridFields.OCCURRENCES_COUNT, "Occurrences", 80));
		columns.add(column(SpeciesGridFields.SPECIMENS_COUNT, "Specimens", 70));
		grid = new Grid<ModelData>(store, new ColumnModel(columns));
		grid.getSelectionModel().setSelectionMode(SelectionMode.MULTI);
		grid.setBorders(true);
		add(grid);
	}

	/**
	 * The column id is the field's model key, so each cell shows the value that toModel set under
	 * that key.
	 */
	protected static ColumnConfig column(SpeciesGridFields field, String header, int width) {
		return new ColumnConfig(field.getName(), header, width);
	}

	/** The results that the models stand for. */
	public static List<ResultRow> toRows(List<ModelData> models) {
		// A model without a ROW value yields a null entry; it is not skipped.
		List<ResultRow> rows = new ArrayList<ResultRow>();
		for (ModelData m : models)
			rows.add(m.<ResultRow> get(SpeciesGridFields.ROW.getName()));
		return rows;
	}

	public void reload() {
		// A view not yet rendered has nothing to refresh. Passing false leaves the column headers
		// as they are.
		if (grid.isRendered())
			grid.getView().refresh(false);
	}

	public List<ResultRow> getSelectedRows() {
		return toRows(grid.getSelectionModel().getSelectedItems());
	}
}
