/*
 * Lists the WARs deployed on the server in a GXT grid, and lets the user refresh the list, upload
 * a new WAR, or update or remove the selected one. onModuleLoad shows the guided tour and builds
 * the panel. It then mounts the panel either inside the portal div, sized to the browser window,
 * or inside a full-page Viewport, and defers the first list load. Upload and update open the
 * wizard and reload the list when its window hides. Remove starts a server-side delete and polls
 * its progress every STATUS_POLLING_DELAY ms, driving a progress box and reloading the list when
 * the delete ends. The shared loader field is the single path by which every action refreshes the
 * grid.
 */
package org.cytato.portlets.user.warmanagementportlet.client;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.MarginData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.guidedtour.client.CYTATOGuidedTour;
import org.cytato.portlets.user.guidedtour.client.GuidedTourResourceProvider;
import org.cytato.portlets.user.guidedtour.resources.client.GuidedTourResource;
import org.cytato.portlets.user.warmanagementportlet.client.data.WARShortInformation;
import org.cytato.portlets.user.warmanagementportlet.client.rpc.ManagementService;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressListener;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.warmanagementwidget.client.rpc.WarManagementService;
import org.cytato.portlets.user.warmanagementwidget.client.upload.WarUploadWizard;
import org.cytato.portlets.user.warmanagementwidget.client.util.ErrorMessageBox;
import org.cytato.portlets.user.warmanagementwidget.client.util.WizardResources;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class WarManagementPortlet implements EntryPoint {

	/**
	 * the identifier of the HTML element on with the portlet should be
	 * injected.
	 */
	private static final String WAR_MANAGEMENT_DIV = "WarManagementPortlet";

	// standard extJS icons
	protected static final AbstractImagePrototype refresh;

	static {
		// The refresh icon is chosen once per class load. It is reused both for the refresh button
		// and to restore that button after each load finishes.
		if (GXT.isHighContrastMode) {
			refresh = IconHelper.create("gxt/themes/access/images/grid/refresh.gif");
		} else {
			refresh = GXT.IMAGES.paging_toolbar_refresh();
		}
	}

	/**
	 * the main panel.
	 */
	protected ContentPanel mainPanel;

	/**
	 * The grid applications list.
	 */
	protected Grid<WARShortInformation> grid;

	/**
	 * the delay in milliseconds between two operation status polls.
	 */
	public static final int STATUS_POLLING_DELAY = 1000;

	/**
	 * the list loader.
	 */
	protected BaseListLoader<ListLoadResult<WARShortInformation>> loader;

	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() {

		// The tour is keyed on the class name. The bundle is created inside getResource, so the
		// tour XML is only resolved when the tour actually asks for it.
		CYTATOGuidedTour.showTour(WarManagementPortlet.class.getName(), new GuidedTourResourceProvider() {

			@Override
			public GuidedTourResource getResource() {
				Resources resources = GWT.create(Resources.class);
				return resources.quickTour();
			}
		});

		// This must run before either branch, because both branches attach mainPanel and
		// updateSize resizes it.
		createGridPanel();
		RootPanel root = RootPanel.get(WAR_MANAGEMENT_DIV);
		// A non-null root means the hosting page contains the portlet div. The resize handler is
		// only registered in this branch because updateSize reads this same div to compute its
		// size.
		if (root != null) {
			GWT.log(WAR_MANAGEMENT_DIV + " div found, we are on portal");
			Window.addResizeHandler(new ResizeHandler() {

				@Override
				public void onResize(ResizeEvent event) {
					updateSize();
				}
			});
			// Sizes the panel once before it is attached, since no resize event fires on startup.
			updateSize();
			root.add(mainPanel);
		} else {
			GWT.log(WAR_MANAGEMENT_DIV + " div not found, we are out of the portal");
			Viewport viewport = new Viewport();
			viewport.add(mainPanel, new MarginData(10));
			RootPanel.get().add(viewport);
		}
		// scheduleDeferred runs the first load only after the current event handling returns, so
		// the grid is already attached when its load mask appears.
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			public void execute() {
				loadWarList();
			}
		});
	}

	/**
	 * Updates the size of the main container on portlet window resizing.
	 */
	public void updateSize() {
		GWT.log("Resizing");

		RootPanel workspace = RootPanel.get(WAR_MANAGEMENT_DIV);
		// 17 is the scrollbar width.
		int topBorder = workspace.getAbsoluteTop();
		int leftBorder = workspace.getAbsoluteLeft();
		int rightScrollBar = 17;

		// Height runs from the div's top edge to the bottom of the window, minus a fixed 34. Width
		// subtracts the left offset twice and the scrollbar once. For example, an 800x600 window
		// with the div at left 10 and top 100 gives a width of 800-20-17=763 and a height of
		// 600-100-34=466.
		int rootHeight = Window.getClientHeight() - topBorder - 34;
		int rootWidth = Window.getClientWidth() - 2 * leftBorder - rightScrollBar;

		GWT.log("new size " + rootWidth + "x" + rootHeight);
		mainPanel.setPixelSize(rootWidth, rootHeight);
	}

	/**
	 * Creates the panel which contains the grid.
	 * 
	 * @return the created panel.
	 */
	protected ContentPanel createGridPanel() {

		// FitLayout stretches the grid, the panel's only child, to fill the panel.
		this.mainPanel = new ContentPanel(new FitLayout());
		this.mainPanel.setHeaderVisible(false);

		// Builds the columns of the grid:
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		ColumnConfig column;

		// create the column name
		column = new ColumnConfig("NAME", "Name", 100);
		columns.add(column);
		// create the column id
		column = new ColumnConfig("ID", "Id", 100);
		// Column ids are the property keys that the grid reads from each WARShortInformation. The
		// ID column stays in the model but is hidden from view.
		column.setHidden(true);
		columns.add(column);

		// create the column version
		column = new ColumnConfig("VERSION", "Version", 100);
		columns.add(column);

		// create the column description
		column = new ColumnConfig("DESCRIPTION_PROPERTY", "Description", 300);
		columns.add(column);

		ColumnModel columnModel = new ColumnModel(columns);

		// creation of the data store
		RpcProxy<ArrayList<WARShortInformation>> proxy = new RpcProxy<ArrayList<WARShortInformation>>() {

			@Override
			protected void load(Object loadConfig, AsyncCallback<ArrayList<WARShortInformation>> callback) {
				// The load config is ignored, so every load fetches the full list with no paging
				// or sorting sent to the server.
				ManagementService.Util.getInstance().getWarList(callback);
			}

		};
		this.loader = new BaseListLoader<ListLoadResult<WARShortInformation>>(proxy);
		// Because the store is bound to the loader, each loader.load() replaces the grid's rows
		// with the RPC result.
		ListStore<WARShortInformation> store = new ListStore<WARShortInformation>(loader);

		// creates the grid
		grid = new Grid<WARShortInformation>(store, columnModel);
		grid.getView().setEmptyText("No applications found");
		grid.setLoadMask(true);
		grid.setHeight(500);
		// The NAME column absorbs any width left over after the fixed-width columns.
		grid.setAutoExpandColumn("NAME");

		final ToolBar toolBar = new ToolBar();

		// the refresh button.
		final Button refreshButton = new Button();
		refreshButton.setIcon(refresh);
		refreshButton.setToolTip("Refresh");
		refreshButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				loadWarList();
			}
		});
		toolBar.add(refreshButton);

		// FillToolItem pushes everything after it, here the upload button, to the right end of the
		// toolbar.
		toolBar.add(new FillToolItem());

		// the upload wizard button.
		final Button uploadButton = new Button("Upload WAR");
		uploadButton.setIcon(AbstractImagePrototype.create(WizardResources.INSTANCE.add()));
		uploadButton.setToolTip("Upload a new WAR");

		uploadButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// creates and shows the wizard.
				WarUploadWizard wizard = new WarUploadWizard();
				wizard.show();
				// The list reloads whenever the wizard window hides, whether or not an upload took
				// place.
				wizard.addWindowListener(new WindowListener() {

					@Override
					public void windowHide(WindowEvent we) {
						loadWarList();
					}
				});
			}
		});

		toolBar.add(uploadButton);

		mainPanel.setBottomComponent(toolBar);

		// listens for list loading to disable and enable buttons.
		this.loader.addLoadListener(new LoadListener() {

			@Override
			public void loaderBeforeLoad(LoadEvent le) {
				// During a load the refresh button shows a spinner and upload is disabled. Both
				// the success and the exception handlers restore them, so a failed load does not
				// leave upload disabled. The refresh button itself stays clickable.
				refreshButton.setIcon(IconHelper.createStyle("x-tbar-loading"));
				uploadButton.disable();
			}

			@Override
			public void loaderLoadException(LoadEvent le) {
				refreshButton.setIcon(refresh);
				uploadButton.enable();
			}

			@Override
			public void loaderLoad(LoadEvent le) {
				refreshButton.setIcon(refresh);
				uploadButton.enable();
			};
		});

		// context menu.
		Menu menu = new Menu();
		MenuItem menuItem = new MenuItem("Update");
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				updateSelected();
			}
		});
		menu.add(menuItem);

		menuItem = new MenuItem("Remove");
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				removeSelected();
			}
		});
		menu.add(menuItem);

		grid.setContextMenu(menu);
		// Single selection ensures that getSelectedItem in updateSelected and removeSelected
		// refers to exactly one row.
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

		mainPanel.add(grid);

		return mainPanel;
	}

	/**
	 * Loads the war list.
	 */
	protected void loadWarList() {
		// Each call goes through the RpcProxy above to getWarList, and the load listener toggles
		// the toolbar around it.
		this.loader.load();
	}

	/**
	 * update operation on the selected application.
	 */
	protected void updateSelected() {
		WARShortInformation selected = grid.getSelectionModel().getSelectedItem();
		// With nothing selected, the menu action silently does nothing.
		if (selected == null) {
			return;
		}
		// creates and shows the wizard.
		WarUploadWizard wizard = new WarUploadWizard(selected.getId());
		wizard.show();
		wizard.addWindowListener(new WindowListener() {

			@Override
			public void windowHide(WindowEvent we) {
				loadWarList();
			}
		});
	}

	/**
	 * remove operation on the selected application.
	 */
	protected void removeSelected() {
		// As in updateSelected, an empty selection means no delete is requested.
		WARShortInformation selected = grid.getSelectionModel().getSelectedItem();
		if (selected == null) {
			return;
		}
		// creates and shows the progress bar.
		final MessageBox box = MessageBox.progress("Please wait", "Deleting the selected WAR...", "Deleting...");
		// The bar is captured here so the delete updater can drive it once the operation id
		// arrives.
		final ProgressBar progressBar = box.getProgressBar();

		// starts the remove operation
		WarManagementService.Util.getInstance().deleteWar(selected.getId(), new AsyncCallback<String>() {

			@Override
			public void onFailure(Throwable caught) {
				// the delete request could not be started.
				box.close();
				// This path means the delete request itself failed. No progress polling is
				// started.
				MessageBox.alert("Delete failed", caught.getMessage(), null);
			}

			@Override
			public void onSuccess(String result) {
				// builds the progress bar updaters.
				DeleteProgressBarUpdater progressBarUpdater = new DeleteProgressBarUpdater(progressBar);
				// The progress source polls getOperationProgress on the server for this operation
				// id.
				OperationProgressUpdater progressUpdater = new OperationProgressUpdater(new WizardOperationProgressSource(
						result));
				// Two listeners are registered. The first moves the bar through its fixed steps.
				// The second closes the box and triggers the reload.
				progressUpdater.addListener(progressBarUpdater);
				progressUpdater.addListener(new OperationProgressListener() {

					@Override
					public void operationUpdate(long total, long elaborated) {
						// Do nothing
					}

					@Override
					public void operationFailed(Throwable caught, String reason, String details) {
						// the delete action is failed.
						box.close();
						// On failure, the list reloads only after the user dismisses the error
						// box.
						ErrorMessageBox.showError("Delete failed", reason, details, new Listener<MessageBoxEvent>() {

							@Override
							public void handleEvent(MessageBoxEvent be) {
								loadWarList();
							}
						});
					}

					@Override
					public void operationComplete() {
						// the delete action is completed: reload the list.
						box.close();
						loadWarList();
					}
				});
				// starts the progress bar updaters.
				progressUpdater.scheduleRepeating(STATUS_POLLING_DELAY);
			}
		});

	}

	/**
	 * GWT.create generates this bundle. The XML path is resolved from the classpath at compile
	 * time.
	 */
	interface Resources extends ClientBundle {

		@ClientBundle.Source("org/cytato/portlets/user/warmanagementportlet/client/resources/GuidedTour.xml")
		public GuidedTourResource quickTour();
	}
}
