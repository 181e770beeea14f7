/*
 * A tiled view of the shared result store with multi-selection. Each tile shows the same bundled
 * icon at the given size above the scientific name. Selections map back to results through
 * SpeciesGrid.toRows.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.extjs.gxt.ui.client.Style.SelectionMode;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.ListView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.client.resources.Resources;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;

/**
 * The images view: a tile per result, with its picture (a placeholder while none is had) and its name.
 */
public class SpeciesThumbsView extends LayoutContainer implements SpeciesView {

	protected final ListView<ModelData> view;

	public SpeciesThumbsView(ListStore<ModelData> store, int size) {
		setLayout(new FitLayout());
		setScrollMode(com.extjs.gxt.ui.client.Style.Scroll.AUTO);
		view = new ListView<ModelData>(store);
		// Each tile is 10 pixels wider than the picture, so size 100 gives 110-pixel tiles with
		// 100-by-100 images. {scientificName} must match the model key that toModel sets.
		view.setTemplate("<tpl for=\".\"><div class=\"thumb-wrap\" style=\"float:left;margin:4px;width:" + (size + 10) + "px;text-align:center\">"
				+ "<img src=\"" + Resources.INSTANCE.getGridImagesIcon().getSafeUri().asString() + "\" width=\"" + size + "\" height=\"" + size
				+ "\" style=\"border:1px solid #ccc\"/><div>{scientificName}</div></div></tpl>");
		// This must match the class of the tile div in the template, or clicks select nothing.
		view.setItemSelector("div.thumb-wrap");
		view.getSelectionModel().setSelectionMode(SelectionMode.MULTI);
		add(view);
	}

	public void reload() {
		if (view.isRendered())
			view.refresh();
	}

	public List<ResultRow> getSelectedRows() {
		return SpeciesGrid.toRows(view.getSelectionModel().getSelectedItems());
	}
}
