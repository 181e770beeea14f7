/*
 * A GXT panel that stacks three result views over one shared ListStore and uses a toolbar of
 * toggle buttons to show the chosen view and hide the other two, recording it as currentView. The
 * Actions menu's occurrence items (show, save, map) each read the selected rows from currentView,
 * keep only rows with a positive occurrence count, and collect their keys and summed count. Those
 * keys go either to an OccurrencesWindow, to the taxonomy search service's save call, or to its
 * map generation call, whose returned group name opens a GIS viewer. The constructor stores itself
 * in a static field, so getInstance returns the most recently built panel, or null before any is
 * built.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.AnchorData;
import com.extjs.gxt.ui.client.widget.layout.AnchorLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.tips.ToolTipConfig;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.LinkedList;
import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.client.resources.Resources;
import org.cytato.application.speciesmanagement.speciesdiscovery.client.util.SpeciesGridFields;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;
import org.cytato.portlets.user.gcubegisviewer.client.CytaToGisViewer;
import org.cytato.portlets.user.gcubegisviewer.client.event.SaveEvent;
import org.cytato.portlets.user.gcubegisviewer.client.event.SaveHandler;
import org.cytato.portlets.user.gisviewer.client.GisViewerParameters;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadHandler;
import org.cytato.portlets.user.workspace.lighttree.client.event.PopupEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.PopupHandler;
import org.cytato.portlets.user.workspace.lighttree.client.save.WorkspaceLightTreeSavePopup;

/**
 *
 * The Species Results Panel contains the search results grid, 
 * with toolbar for switch among different View, and tools for download, images, etc..
 *
 */
public class SpeciesResultsPanel extends ContentPanel {

	/**
	 * Shared by all three view buttons so that GXT keeps only one of them pressed at a time.
	 */
	protected static final String TOGGLE_GROUP="SPECIES_VIEW";
	/**
	 * Assigned in the constructor and used by toggleView for masking, so it must be set before the
	 * first toggleView call.
	 */
	private static SpeciesResultsPanel instance; 

	/**
	 * 
	 * @return instance of this class
	 */
	public static  SpeciesResultsPanel getInstance() {
		return instance;
	}

	/**
	 * All three views are built over the same store, so they display the same rows and differ only
	 * in presentation.
	 */
	protected final SpeciesGrid classicGridView;
	protected final DescriptiveSpeciesGrid descriptiveGridView;
	protected final SpeciesThumbsView imageGridView;
	/**
	 * Null until the constructor's final toggleView call; reload checks for null, but the
	 * occurrence actions dereference it directly.
	 */
	protected SpeciesView currentView;
	//buttons location 
	protected ToggleButton classicGridViewButton, descriptiveGridViewButton;
	private ToggleButton imageGridViewButton;
	protected Button actionButton;


	/**
	 * Instantiates a new species catalog result panel.
	 * 
	 * @param store
	 *            the store shared by all the views
	 */
	public SpeciesResultsPanel(ListStore<ModelData> store ) {
		// Must come before toggleView at the end of the constructor, because toggleView masks
		// through instance and would otherwise hit a null reference on the first panel.
		instance =this;

		setFrame(false);
		setCollapsible(false);
		setAnimCollapse(false);
		setHeaderVisible(false);
		setLayout(new AnchorLayout());
		setScrollMode(Style.Scroll.AUTOX);

		classicGridView= new SpeciesGrid(store);
		descriptiveGridView = new DescriptiveSpeciesGrid(store);
		imageGridView= new SpeciesThumbsView(store,86);

		ToolBar toolBar = new ToolBar();
		LabelToolItem labelView = new LabelToolItem("Switch view : ");
		toolBar.add(labelView);		

		/**
		 * Toggle Button for basic grid view
		 */
		classicGridViewButton = new ToggleButton("",AbstractImagePrototype.create(Resources.INSTANCE.getGridSpeciesIcon()));
		classicGridViewButton.setToggleGroup(TOGGLE_GROUP);
		classicGridViewButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				toggleView(classicGridView);				

			}
		});
		// With depress disallowed, clicking the already pressed button leaves it pressed, so some
		// view button always stays selected.
		classicGridViewButton.setAllowDepress(false);
		classicGridViewButton.setToolTip(new ToolTipConfig("Scientific view", "Shows filtered species as a basic grid"));
		toolBar.add(classicGridViewButton);

		/**
		 * Toggle Button for Descriptive Species Grid
		 * (Expandable list)
		 */
		descriptiveGridViewButton = new ToggleButton("", AbstractImagePrototype.create(Resources.INSTANCE.getDescriptiveSpeciesIcon()));
		descriptiveGridViewButton.setToggleGroup(TOGGLE_GROUP);
		descriptiveGridViewButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				toggleView(descriptiveGridView);				
			}
		});
		descriptiveGridViewButton.setAllowDepress(false);
		descriptiveGridViewButton.setToolTip(new ToolTipConfig("Expandable List view","Shows filtered species as a grid letting users to expand interested rows."));
		toolBar.add(descriptiveGridViewButton);

		/**
		 * Toggle Button for Image Species View
		 */
		imageGridViewButton = new ToggleButton("", AbstractImagePrototype.create(Resources.INSTANCE.getGridImagesIcon()));
		imageGridViewButton.setToggleGroup(TOGGLE_GROUP);
		imageGridViewButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				toggleView(imageGridView);
			}
		});
		imageGridViewButton.setAllowDepress(false);
		imageGridViewButton.setToolTip(new ToolTipConfig("Images view", "Shows filtered species images and details on selected."));
		toolBar.add(imageGridViewButton);			
		/**
		 * Separation
		 */
		toolBar.add(new SeparatorToolItem());

		/**
		 * Actions menu handler 
		 */
		actionButton = new Button("Actions");
		toolBar.add(actionButton);
		Menu actionMenu = new Menu();
		actionButton.setMenu(actionMenu);
		// Unlike the product menus built by getMenu, the occurrences submenu is assembled by hand
		// so that each item can carry its own selection listener.
		MenuItem occurrencesMenuItem=new MenuItem(SpeciesGridFields.PRODUCT_OCCURRENCES.getName());
		actionMenu.add(occurrencesMenuItem);
		Menu occurencesMenu = new Menu();
		occurrencesMenuItem.setSubMenu(occurencesMenu);

		MenuItem showItem = new MenuItem("Show Occurrences");		
		showItem.setIcon(AbstractImagePrototype.create(Resources.INSTANCE.getShowProducts()));
		showItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				openOccurenceWindow();
			}
		});
		showItem.setToolTip(new ToolTipConfig("Show Occurrences","Shows occurences points from selected results."));
		occurencesMenu.add(showItem);


		MenuItem saveItem = new MenuItem("Save Occurrences");	
		saveItem.setIcon(AbstractImagePrototype.create(Resources.INSTANCE.getSaveProducts()));
		saveItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				saveOccurences();			
			}
		});
		saveItem.setToolTip(new ToolTipConfig("Save Occurrences","Save occurences points from selected results."));
		occurencesMenu.add(saveItem);

		MenuItem mapItem = new MenuItem("Show in GisViewer");
		mapItem.setIcon(AbstractImagePrototype.create(Resources.INSTANCE.getGisProducts()));
		mapItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				showOccurrencesMap();
			}
		});
		mapItem.setToolTip(new ToolTipConfig("Show in Gis Viewer","Show occurences points from selected results in a Gis Viewer Map."));
		occurencesMenu.add(mapItem);

		// Images gets only show and save items; maps, layers and specimens also get a GisViewer
		// item.
		actionMenu.add(getMenu(SpeciesGridFields.PRODUCT_IMAGES.getName(), true, true, false));
		actionMenu.add(getMenu(SpeciesGridFields.PRODUCT_MAPS.getName(), true, true, true));
		actionMenu.add(getMenu(SpeciesGridFields.PRODUCT_LAYERS.getName(), true, true, true));
		actionMenu.add(getMenu(SpeciesGridFields.PRODUCT_SPECIMENS.getName(), true, true, true));


		/**
		 * Add view to this Content Panel
		 */
		add(classicGridView, new AnchorData("100% 100%"));
		add(descriptiveGridView, new AnchorData("100% 100%"));
		add(imageGridView, new AnchorData("100% 100%"));
		setTopComponent(toolBar);

		// Starts on the classic grid, which also gives currentView its first value and enables the
		// Actions button.
		toggleView(classicGridView);
	}

	/**
	 * Builds a product menu item with the requested show, save and GIS sub items.
	 * 
	 * @return the product menu item
	 */
	protected MenuItem getMenu(String label,boolean show,boolean save,boolean gis){
		// Each true flag appends one item in show, save, GIS order; for example, getMenu("X",
		// true, true, false) yields a submenu holding "Show X" and "Save X", and all-false flags
		// leave the submenu empty.
		MenuItem mainMenuItem = new MenuItem(label);	
		Menu subMenu= new Menu();
		mainMenuItem.setSubMenu(subMenu);
		if(show){
			MenuItem showItem = new MenuItem("Show "+label);
			showItem.setToolTip(new ToolTipConfig("Show "+label));
			showItem.setIcon(AbstractImagePrototype.create(Resources.INSTANCE.getShowProducts()));
			subMenu.add(showItem);
		}

		if(save){
			MenuItem saveItem = new MenuItem("Save "+label);	
			saveItem.setToolTip(new ToolTipConfig("Save "+label));
			saveItem.setIcon(AbstractImagePrototype.create(Resources.INSTANCE.getSaveProducts()));
			subMenu.add(saveItem);
		}

		if(gis){
			MenuItem mapItem = new MenuItem("Show in GisViewer");
			mapItem.setToolTip(new ToolTipConfig("Show in Gis Viewer"));
			mapItem.setIcon(AbstractImagePrototype.create(Resources.INSTANCE.getGisProducts()));
			subMenu.add(mapItem);
		}

		return mainMenuItem;
	}

	/**
	 * Toggle view.
	 * 
	 * @param view the view
	 */
	protected void toggleView(SpeciesView view) {
		// The mask is applied and removed within the same synchronous call.
		instance.mask("Switching view..");
		// Disabled up front and re-enabled only when the classic or descriptive grid is chosen, so
		// the image view leaves Actions unavailable.
		actionButton.setEnabled(false);
		// Each of the three views is tested separately: the matching one is shown and its button
		// pressed, and every other one is hidden and its button released.
		if(view.equals(classicGridView)) {
			classicGridViewButton.toggle(true);
			classicGridView.show();
			actionButton.setEnabled(true);
		}else {
			classicGridViewButton.toggle(false);
			classicGridView.hide();		
		}
		if(view.equals(descriptiveGridView)) {
			descriptiveGridViewButton.toggle(true);
			descriptiveGridView.show();
			actionButton.setEnabled(true);
		}else {
			descriptiveGridViewButton.toggle(false);
			descriptiveGridView.hide();		
		}
		if(view.equals(imageGridView)) {
			imageGridViewButton.toggle(true);
			imageGridView.show();

		}else {
			imageGridViewButton.toggle(false);
			imageGridView.hide();
		}
		// Recorded after the show and hide calls; the occurrence actions and reload all read it.
		currentView=view;

		instance.unmask();
	}

	@Override
	protected void onAfterLayout() {
		super.onAfterLayout();
		// Lays out the two views besides the classic grid after the panel's own layout, then
		// reloads whichever view is current.
		descriptiveGridView.layout();
		imageGridView.layout();
		reload();
	}

	public void openOccurenceWindow(){
		// The window is shown immediately, while key collection is deferred until the current
		// event finishes.
		final OccurrencesWindow occurencesWindow=new OccurrencesWindow();
		occurencesWindow.show();
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

			@Override
			public void execute() {
				List<ResultRow> selectedRows=currentView.getSelectedRows();
				List<String> keys=new LinkedList<String>();
				int count=0;
				System.out.println("Selected "+selectedRows.size()+" rows");
				for(ResultRow row:selectedRows){
					// Rows with no occurrences are skipped; for example, selected rows with counts
					// 3, 0 and 5 yield two keys and a total of 8.
					if(row.getOccurencesCount()>0){
						keys.add(row.getOccurencesKey());
						count+=row.getOccurencesCount();
					}
				}
				System.out.println("Filtered "+keys.size()+" keys");
				occurencesWindow.loadOccurences(keys, count);
			}
		});
	}

	public void saveOccurences(){
		// The third argument is the default file name offered to the user, and the boolean is
		// passed through as given.
		final WorkspaceLightTreeSavePopup popup=new WorkspaceLightTreeSavePopup("Select where to save the Occurrence points", true, "Occurrences.csv");
		// Restricts the destination to folders or the workspace root.
		popup.setSelectableTypes(new ItemType[] {ItemType.FOLDER, ItemType.ROOT});
		popup.center();
		popup.addPopupHandler(new PopupHandler() {

			@Override
			public void onPopup(PopupEvent event) {
				// A cancelled popup does nothing; no rows are read and no service call is made.
				if(!event.isCanceled()) {
					Item item = event.getSelectedItem();
					final String name = event.getName();
					// Selection is read when the user confirms the popup, not when it was opened,
					// so a selection changed in between is what gets saved.
					List<ResultRow> selectedRows=currentView.getSelectedRows();
					System.out.println("Selected "+selectedRows.size()+" rows");
					List<String> keys=new LinkedList<String>();
					int count=0;
					for(ResultRow row:selectedRows){
						if(row.getOccurencesCount()>0){
							keys.add(row.getOccurencesKey());
							count+=row.getOccurencesCount();
						}
					}
					System.out.println("Filtered "+keys.size()+" keys");
					// Saves to the chosen item's id under the name the user confirmed; the outcome
					// is reported only through Info messages.
					SpeciesDiscovery.taxonomySearchService.saveOccurrences(keys, item.getId(), name, new AsyncCallback<Void>() {

						public void onSuccess(Void result) {
							Info.display("File saved", "The " + name + " file has been saved in the workspace.");
						}

						public void onFailure(Throwable caught) {
							Info.display("Error saving the CSV file", "An error occurred saving the CSV file, please retry.");
						}

					});
				}

			}
		});
		popup.addDataLoadHandler(new DataLoadHandler() {

			@Override
			public void onDataLoad(DataLoadEvent event) {
				// Workspace loading failures are only logged, and the popup stays open.
				if(event.isFailed()) GWT.log("Workspace loading failure", event.getCaught());
			}
		});
		popup.show();
	}

	public void showOccurrencesMap(){
		// The wait box is closed in both callbacks below, so every outcome of the service call
		// dismisses it.
		final MessageBox progress=MessageBox.wait("Generating map", "Calculating occurrence points", "generating...");
		List<ResultRow> selectedRows=currentView.getSelectedRows();
		System.out.println("Selected "+selectedRows.size()+" rows");
		List<String> keys=new LinkedList<String>();
		int count=0;
		for(ResultRow row:selectedRows){
			if(row.getOccurencesCount()>0){
				keys.add(row.getOccurencesKey());
				count+=row.getOccurencesCount();
			}
		}
		System.out.println("Filtered "+keys.size()+" keys");
		// The total count is used only for this progress text; only the keys are sent to the
		// service.
		progress.updateText("Generating GIS map from "+count+" occurrence points");
		// The string returned on success is handed to showMap as the name of the group to open.
		SpeciesDiscovery.taxonomySearchService.generateMapFromOccurrences(keys, new AsyncCallback<String>() {

			@Override
			public void onFailure(Throwable caught) {
				progress.close();
				Info.display("Error generating the map", "An error occurred generating the map: " + caught.toString());
			}

			@Override
			public void onSuccess(String result) {
				progress.close();
				showMap(result);
			}
		});
	}


	public void showMap(String groupName){
		// Opens a fresh viewer each call, starting on the given group.
		GisViewerParameters gisViewerParameters = new GisViewerParameters();
		gisViewerParameters.setOpeningGroup(groupName);
		CytaToGisViewer gisViewer = new CytaToGisViewer(gisViewerParameters);
		// The save callbacks only print the event, and the viewer is masked during save events.
		gisViewer.addSaveHandler(new SaveHandler() {		
			@Override
			public void onSaveSuccess(SaveEvent event) {
				System.out.println("onSaveSuccess "+event);
			}

			@Override
			public void onSaveFailure(SaveEvent event) {
				System.out.println("onSaveFailure "+event);		
			}

			@Override
			public void onSave(SaveEvent event) {
				System.out.println("onSave "+event);				
			}

		});
		gisViewer.setMaskOnSaveEvents();
		gisViewer.show();
	}

	/**
	 * Delegates to the current view; does nothing before the constructor has selected one.
	 */
	public void reload(){
		if(currentView!=null){
			currentView.reload();
		}
	}
}
