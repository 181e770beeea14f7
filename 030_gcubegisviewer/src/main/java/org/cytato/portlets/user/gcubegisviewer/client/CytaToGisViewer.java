/*
 * Builds a window around a layer group. The constructor sets up the layer grid and the save
 * toolbar, then calls loadGroup. loadGroup fills the layers list and layerStore in the same order,
 * then asks for the features and hands them to showFeatures, which adds the feature grid. The save
 * button maps the selected row back to its LayerItem by index. saveLayer gets a security token
 * before saving, and fires SaveEvents at the start and at the end, going through saved.
 */
package org.cytato.portlets.user.gcubegisviewer.client;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytato.portlets.user.gcubegisviewer.client.event.HasSaveHandlers;
import org.cytato.portlets.user.gcubegisviewer.client.event.SaveEvent;
import org.cytato.portlets.user.gcubegisviewer.client.event.SaveEvent.SaveEventType;
import org.cytato.portlets.user.gcubegisviewer.client.event.SaveHandler;
import org.cytato.portlets.user.gisviewer.client.GisViewerParameters;
import org.cytato.portlets.user.gisviewer.client.commons.beans.LayerItem;
import org.cytato.portlets.user.gisviewer.client.commons.beans.LayerItemsResult;
import org.cytato.portlets.user.gisviewer.client.commons.beans.WebFeatureTable;

/**
 * A window on a layer group: its layers, the features of those layers, and a save of the selected layer
 * to the user's workspace.
 */
public class CytaToGisViewer extends Window implements HasSaveHandlers {

	public static final CytaToGisViewerServiceAsync service = GWT.create(CytaToGisViewerService.class);

	/**
	 * Caps rows per layer, and ROWS times the layer count caps the total; with 3 layers that is
	 * 500 each and 1500 overall.
	 */
	protected static final int ROWS = 500;

	protected final GisViewerParameters parameters;
	/**
	 * Row i of layerStore stands for layers.get(i); the save button depends on this parallel
	 * order.
	 */
	protected final ListStore<BaseModelData> layerStore = new ListStore<BaseModelData>();
	protected final ListStore<BaseModelData> featureStore = new ListStore<BaseModelData>();
	protected final Grid<BaseModelData> layerGrid;
	/**
	 * Null until the features arrive; showFeatures assigns it.
	 */
	protected Grid<BaseModelData> featureGrid;
	protected final List<LayerItem> layers = new ArrayList<LayerItem>();
	/**
	 * False by default, so saves are not masked unless setMaskOnSaveEvents has been called.
	 */
	protected boolean maskOnSaveEvents;

	public CytaToGisViewer(GisViewerParameters parameters) {
		this.parameters = parameters;
		setHeadingHtml("GIS Viewer: " + parameters.getOpeningGroup());
		setSize(760, 460);
		setLayout(new FlowLayout());
		// The column id title matches the key set in loadGroup; the name key is stored but not
		// shown.
		layerGrid = new Grid<BaseModelData>(layerStore, new ColumnModel(Arrays.asList(new ColumnConfig("title", "Layers", 200))));
		layerGrid.setHeight(110);
		add(layerGrid);
		ToolBar toolBar = new ToolBar();
		toolBar.add(new Button("Save layer to workspace", new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				BaseModelData selected = layerGrid.getSelectionModel().getSelectedItem();
				// With no selection the first row is saved; with an empty store nothing is saved
				// and no event is fired.
				if (selected == null && layerStore.getCount() > 0)
					selected = layerStore.getAt(0);
				if (selected != null)
					saveLayer(layers.get(layerStore.indexOf(selected)));
			}
		}));
		setTopComponent(toolBar);
		// Called last, after layerGrid and the toolbar exist, since its callbacks add rows and
		// components to them.
		loadGroup();
	}

	/** Lists the layers of the opening group, then their features. */
	protected void loadGroup() {
		service.getGroupsInfo(parameters.getOpeningGroup(), new AsyncCallback<LayerItemsResult>() {
			public void onSuccess(LayerItemsResult result) {
				// Both lists are appended to in one loop, which keeps their indices aligned.
				layers.addAll(result.getLayerItems());
				for (LayerItem layer : layers) {
					BaseModelData m = new BaseModelData();
					m.set("name", layer.getName());
					m.set("title", layer.getTitle());
					layerStore.add(m);
				}
				// A null filter asks for every feature, limited to ROWS per layer and ROWS times
				// the layer count overall.
				service.getDataResult(layers, null, ROWS, ROWS * layers.size(), new AsyncCallback<List<WebFeatureTable>>() {
					public void onSuccess(List<WebFeatureTable> tables) {
						showFeatures(tables);
					}

					public void onFailure(Throwable caught) {
						// Failures are shown only in the window heading; the grids stay as they
						// are.
						setHeadingHtml("GIS Viewer: error loading the features of " + parameters.getOpeningGroup());
					}
				});
			}

			public void onFailure(Throwable caught) {
				setHeadingHtml("GIS Viewer: error loading " + parameters.getOpeningGroup());
			}
		});
	}

	protected void showFeatures(List<WebFeatureTable> tables) {
		// The first column is layer, then each attribute in first-seen order without repeats;
		// tables with attributes a, b and b, c give layer, a, b, c.
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		columns.add(new ColumnConfig("layer", "Layer", 120));
		for (WebFeatureTable table : tables) {
			for (String attribute : table.getAttributes())
				if (!hasColumn(columns, attribute))
					columns.add(new ColumnConfig(attribute, attribute, 100));
			for (Map<String, String> row : table.getRows()) {
				// The row is copied first and layer is set after it, so a feature attribute named
				// layer shows the layer name instead.
				BaseModelData m = new BaseModelData(new HashMap<String, Object>(row));
				m.set("layer", table.getLayerName());
				featureStore.add(m);
			}
		}
		featureGrid = new Grid<BaseModelData>(featureStore, new ColumnModel(columns));
		featureGrid.setHeight(270);
		add(featureGrid);
		// layout(true) forces a new layout so the grid added after the window was built appears.
		layout(true);
	}

	private static boolean hasColumn(List<ColumnConfig> columns, String id) {
		for (ColumnConfig c : columns)
			if (c.getId().equals(id))
				return true;
		return false;
	}

	/** Saves the layer as a workspace item, firing a SaveEvent when it starts and when it ends. */
	protected void saveLayer(final LayerItem layer) {
		// SAVE is fired before the mask and before any server call.
		fireEvent(new SaveEvent(SaveEventType.SAVE, layer.getName(), null));
		if (maskOnSaveEvents)
			mask("Saving " + layer.getTitle() + "...");
		// The token is fetched first and passed to saveLayerItem; a failure at either step ends in
		// a FAILURE event carrying the throwable.
		service.getCytatoSecurityToken(new AsyncCallback<String>() {
			public void onSuccess(String token) {
				// The layer's URL goes as the service argument and the opening group as the tags.
				service.saveLayerItem(token, layer.getName(), layer.getUrl(), parameters.getOpeningGroup(), new AsyncCallback<Void>() {
					public void onSuccess(Void result) {
						saved(new SaveEvent(SaveEventType.SUCCESS, layer.getName(), null));
					}

					public void onFailure(Throwable caught) {
						saved(new SaveEvent(SaveEventType.FAILURE, layer.getName(), caught));
					}
				});
			}

			public void onFailure(Throwable caught) {
				saved(new SaveEvent(SaveEventType.FAILURE, layer.getName(), caught));
			}
		});
	}

	private void saved(SaveEvent event) {
		// Unmasking comes before firing, so handlers already see the window unmasked.
		if (maskOnSaveEvents)
			unmask();
		fireEvent(event);
	}

	public HandlerRegistration addSaveHandler(SaveHandler handler) {
		return addHandler(handler, SaveEvent.TYPE);
	}

	/** Masks the window while a save runs. */
	public void setMaskOnSaveEvents() {
		maskOnSaveEvents = true;
	}
}
