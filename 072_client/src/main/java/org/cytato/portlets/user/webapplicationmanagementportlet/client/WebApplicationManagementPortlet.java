/*
 * Builds a management screen for web application instances: a grid filled by an RPC call, a
 * toolbar with refresh and deploy buttons, and a right-click menu to activate, deactivate, open
 * endpoints or undeploy the selected row. onModuleLoad builds the panel, attaches it to the host
 * div or to a full-window viewport, and defers the first load. The loader, grid and panel fields
 * are set once by createGridPanel and then shared by every handler. Each operation starts with an
 * RPC whose string result feeds an OperationProgressUpdater that polls until completion or
 * failure. Every operation ends by reloading the list through loadApplicationList.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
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
import com.extjs.gxt.ui.client.widget.menu.SeparatorMenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.activation.ActivationProgressBarUpdater;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.activation.DeactivationProgressBarUpdater;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy.DeployWizard;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressListener;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementService;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.undeploy.UndeployProgressBarUpdater;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.ErrorMessageBox;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.PollingDelayProvider;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.WizardOperationProgressSource;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.WizardResources;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationStatus;

public class WebApplicationManagementPortlet implements EntryPoint {

	/**
	 * Id of the host element. Its presence picks portal or standalone mode in onModuleLoad, and
	 * updateSize reads its position on every resize.
	 */
	private static final String WEB_APPLICATION_MANAGEMENT_DIV = "WebApplicationManagementPortlet";

	/**
	 * Chosen once when the class loads: the accessible theme's GIF in high contrast mode,
	 * otherwise the GXT paging refresh image. The load listener puts it back after each load.
	 */
	protected static final AbstractImagePrototype refresh = GXT.isHighContrastMode 
			? IconHelper.create("gxt/themes/access/images/grid/refresh.gif") 
					: GXT.IMAGES.paging_toolbar_refresh();

	/**
	 * Shared by the grid's store and by loadApplicationList, so every refresh fires the same load
	 * listener and load mask.
	 */
	protected BaseListLoader<ListLoadResult<WebApplicationInstanceShortInformation>> loader;

	/**
	 * Assigned by createGridPanel, which must run before updateSize or any attach call uses it.
	 */
	protected ContentPanel mainPanel;
	
	/**
	 * Its single-selection model is what the menu and the three operation methods read to find the
	 * target row.
	 */
	protected Grid<WebApplicationInstanceShortInformation> grid;

	/**
	 * createGridPanel runs first because both attach branches and updateSize need mainPanel to
	 * exist.
	 */
	@Override
	public void onModuleLoad() {
		// Create the grid
		createGridPanel();

		// look for the portlet div
		RootPanel root = RootPanel.get(WEB_APPLICATION_MANAGEMENT_DIV);
		// A null root means the page has no host div, so the portlet runs as a standalone page.
		if (root != null) {
			GWT.log(WEB_APPLICATION_MANAGEMENT_DIV + " div found, we are on portal");

			// If this module is used on portal, we also add a resize handler to the window
			Window.addResizeHandler(new ResizeHandler() {	
				// Registered only in portal mode, because updateSize needs the host div to compute
				// the available space.
				@Override
				public void onResize(ResizeEvent event) {
					updateSize();
				}
			});

			// Sizes the panel once before attaching it, since no resize event fires at startup.
			updateSize();
			root.add(mainPanel);
		} else {
			GWT.log(WEB_APPLICATION_MANAGEMENT_DIV + " div not found, we are out of the portal");
			// The Viewport fills the browser window on its own, so no resize handler is needed
			// here; MarginData(10) leaves a 10 pixel gap around the panel.
			Viewport viewport = new Viewport();  
			viewport.add(mainPanel, new MarginData(10)); 
			RootPanel.get().add(viewport);
		}

		// scheduleDeferred runs the first load after the current event finishes, once the grid has
		// been attached to the page.
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				loadApplicationList();
			}
		});
	}

	/**
	 * Update the portlet to reflect the actual size (invoked when the page is resized)
	 */
	public void updateSize() {
		GWT.log("Resizing");
		RootPanel workspace = RootPanel.get(WEB_APPLICATION_MANAGEMENT_DIV);
		// The div's absolute offsets measure how much of the window lies above and to the left of
		// the portlet.
		int topBorder = workspace.getAbsoluteTop();
		int leftBorder = workspace.getAbsoluteLeft();
		int rightScrollBar = 17;
		// Example: a 1000x800 window with the div at top 150 and left 20 gives height 800-150-34 =
		// 616 and width 1000-2*20-17 = 943.
		int rootHeight = Window.getClientHeight() - topBorder - 34;
		// The left offset is subtracted twice, so the same margin is left on the right, and 17
		// pixels are kept for the vertical scroll bar.
		int rootWidth = Window.getClientWidth() - (2 * leftBorder) - rightScrollBar; 
		GWT.log("new size " + rootWidth + "x" + rootHeight);
		mainPanel.setPixelSize(rootWidth, rootHeight);
	}

	/**
	 * Sets the mainPanel, loader and grid fields as side effects; onModuleLoad ignores the
	 * returned panel and uses the field.
	 */
	protected ContentPanel createGridPanel() {
		mainPanel = new ContentPanel();
		mainPanel.setLayout(new FitLayout());
		mainPanel.setHeaderVisible(false);

		// Define columns
		ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		// Each column id doubles as the model property the grid reads; the NAME id is also used
		// below as the auto-expand column.
		ColumnConfig nameColumn = new ColumnConfig("NAME", "Name", 100);
		columns.add(nameColumn);

		// Hidden columns still get the data but are not shown until the user turns them on.
		ColumnConfig idColumn = new ColumnConfig("ID", "Id", 50);
		idColumn.setHidden(true);
		columns.add(idColumn);

		ColumnConfig versionColumn = new ColumnConfig("VERSION", "Version", 100);
		columns.add(versionColumn);

		ColumnConfig statusColumn = new ColumnConfig("STATUS", "Status", 100);
		columns.add(statusColumn);

		ColumnConfig descriptionColumn = new ColumnConfig("DESCRIPTION_PROPERTY", "Description", 200);
		columns.add(descriptionColumn);

		ColumnConfig ghnIdColumn = new ColumnConfig("GHN_ID", "GHN Id", 50);
		ghnIdColumn.setHidden(true);
		columns.add(ghnIdColumn);

		ColumnConfig ghnNameColumn = new ColumnConfig("GHN_NAME", "GHN Name", 100);
		columns.add(ghnNameColumn);

		ColumnConfig ghnSiteColumn = new ColumnConfig("GHN_SITE", "GHN Site", 50);
		ghnSiteColumn.setHidden(true);
		columns.add(ghnSiteColumn);

		ColumnModel columnModel = new ColumnModel(columns);

		// Create a data proxy
		RpcProxy<ArrayList<WebApplicationInstanceShortInformation>> proxy = 
				new RpcProxy<ArrayList<WebApplicationInstanceShortInformation>>() {
			// The load config is ignored, so each load fetches the whole instance list with no
			// server-side paging or sorting.
			@Override
			protected void load(Object loadConfig, 
					AsyncCallback<ArrayList<WebApplicationInstanceShortInformation>> callback) {
				ManagementService.Util.getInstance().getWebApplicationInstanceList(callback);
			}
		};

		// Create a data loader and bind it to the proxy
		loader = new BaseListLoader<ListLoadResult<WebApplicationInstanceShortInformation>>(proxy);

		// Create a store that uses the loader and then bind it to the grid
		ListStore<WebApplicationInstanceShortInformation> store = 
				new ListStore<WebApplicationInstanceShortInformation>(loader);

		// The store is bound to the loader, so each loader.load() replaces the grid rows with the
		// fresh result.
		grid = new Grid<WebApplicationInstanceShortInformation>(store, columnModel);
		grid.getView().setEmptyText("No applications found");  
		// Masks the grid while a load is running.
		grid.setLoadMask(true);
		grid.setHeight(500);
		// NAME absorbs whatever width the fixed-width columns leave over.
		grid.setAutoExpandColumn("NAME");

		// Add a toolbar
		ToolBar toolBar = new ToolBar();  

		// Add the refresh button
		final Button refreshButton = new Button();  
		// Swapped for a spinner by the load listener while a load runs.
		refreshButton.setIcon(refresh);  
		refreshButton.setToolTip("Refresh");  
		refreshButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				loadApplicationList();
			}
		});
		toolBar.add(refreshButton);  

		// Fill the rest of the toolbar
		toolBar.add(new FillToolItem());

		// Add the deploy button
		final Button uploadButton = new Button("Deploy"); 
		uploadButton.setIcon(AbstractImagePrototype.create(WizardResources.INSTANCE.add()));  
		uploadButton.setToolTip("Deploy");
		// Each click builds a new wizard. Hiding it reloads the list, whatever the user did inside
		// it.
		uploadButton.addSelectionListener(new SelectionListener<ButtonEvent> () {
		
			@Override
			public void componentSelected(ButtonEvent ce) {
				// Create a new wizard
				DeployWizard deployWizard = new DeployWizard();
				deployWizard.show();
				// Added after show(); the hide event comes later, so the listener is still in
				// place when it fires.
				deployWizard.addWindowListener(new WindowListener() {
					public void windowHide(WindowEvent we) {
						loadApplicationList();
					}
				});
			}
		});
		toolBar.add(uploadButton);

		// Add the toolbar to the panel
		mainPanel.setBottomComponent(toolBar);

		// Add a listener to the loader (to update the button status while loading)
		loader.addLoadListener(new LoadListener() {
			@Override
			public void loaderBeforeLoad(LoadEvent le) {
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
			}
		});

		// Add a menu
		Menu menu = new Menu();

		// Enabled or disabled by the Show listener below, based on the selected row's status.
		final MenuItem activateMenu = new MenuItem("Activate");
		activateMenu.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				activateSelected();
			}		
		});
		menu.add(activateMenu);

		final MenuItem deactivateMenu = new MenuItem("Deactivate");
		deactivateMenu.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				deactivateSelected();
			}		
		});
		menu.add(deactivateMenu);

		menu.add(new SeparatorMenuItem());

		// Its submenu has no fixed items; the Show listener fills it from the selected row's
		// endpoints.
		final MenuItem endpointsMenu = new MenuItem("EndPoints");
		menu.add(endpointsMenu);
		final Menu endpointsMenuList = new Menu();
		endpointsMenu.setSubMenu(endpointsMenuList);

		menu.add(new SeparatorMenuItem());

		// Shown without a confirmation step; choosing it starts the undeploy at once.
		final MenuItem undeployMenu = new MenuItem("Undeploy");
		undeployMenu.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				undeploySelected();
			}		
		});
		menu.add(undeployMenu);

		grid.setContextMenu(menu);

		// Enable states are recomputed on every show because the selected row, and its status, may
		// have changed since the last show. The handler reads the single selected item and disables
		// every action when no row is selected.
		menu.addListener(Events.Show, new Listener<MenuEvent>() {
			@Override
			public void handleEvent(MenuEvent be) {
				WebApplicationInstanceShortInformation selected =
						grid.getSelectionModel().getSelectedItem();
				if (selected == null) {
					activateMenu.setEnabled(false);
					deactivateMenu.setEnabled(false);
					endpointsMenu.setEnabled(false);
					undeployMenu.setEnabled(false);
					return;
				}
				undeployMenu.setEnabled(true);
				// Activate only for DOWN and deactivate only for READY. Any other status disables
				// both, while undeploy stays enabled for every status.
				activateMenu.setEnabled(selected.getStatus() == WebApplicationStatus.DOWN);
				deactivateMenu.setEnabled(selected.getStatus() == WebApplicationStatus.READY);
				if (selected.getStatus() == WebApplicationStatus.READY) {
					ArrayList<String> endpoints = selected.getEndPoints();
					// Old endpoint items are removed only when new ones are added. With zero
					// endpoints the parent item is disabled instead, so its leftover items cannot
					// be reached.
					if (endpoints.size() > 0) {
						endpointsMenuList.removeAll();
						// The loop variable is final, so each item's listener captures its own
						// URL.
						for (final String endpoint : endpoints) {
							MenuItem endpointMenuItem = new MenuItem(endpoint);
							endpointMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {	
								@Override
								public void componentSelected(MenuEvent ce) {
									// Opens the endpoint URL in a new browser window, with an
									// empty window name and no features string.
									com.google.gwt.user.client.Window.open(endpoint, "", "");
								}
							});
							endpointsMenuList.add(endpointMenuItem);
						}
						endpointsMenu.setEnabled(true);
					} else {
						endpointsMenu.setEnabled(false);
					}
				} else {
					endpointsMenu.setEnabled(false);
				}
			}
		});

		// With single selection, getSelectedItem is exactly the row the menu was opened for.
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

		mainPanel.add(grid);
		return mainPanel;
	}

	/**
	 * Every reload goes through the shared loader, so the load mask and the toolbar listener
	 * always run.
	 */
	protected void loadApplicationList() {
		loader.load();
	}

	/**
	 * Reached only from the menu, which is enabled only while a row is selected, so selected is
	 * non-null on that path. The progress box stays open until the polling ends in completion or
	 * failure.
	 */
	protected void undeploySelected() {
		// Get the selected web application
		final WebApplicationInstanceShortInformation selected = 
				grid.getSelectionModel().getSelectedItem();

		final MessageBox box = MessageBox.progress("Please wait", "Undeploying the Web Application...", 
				"Undeploying...");
		final ProgressBar progressBar = box.getProgressBar();
		// The returned string is not shown to the user; it only builds the progress source that
		// the updater polls.
		ManagementService.Util.getInstance().undeployWebApplication(selected, 
				new AsyncCallback<String>() {
			@Override
			public void onFailure(Throwable caught) {
				// A failed RPC means no operation started, so the box closes and the list is not
				// reloaded.
				box.close();
				MessageBox.alert("Undeploy failed", caught.getMessage(), null);
			}

			@Override
			public void onSuccess(String result) {
				// Two listeners split the work: the bar updater shows progress, and the listener
				// below only reacts to the end states.
				UndeployProgressBarUpdater progressBarUpdater = new UndeployProgressBarUpdater(progressBar);
				OperationProgressUpdater progressUpdater = new OperationProgressUpdater(
						new WizardOperationProgressSource(result));
				progressUpdater.addListener(progressBarUpdater);
				progressUpdater.addListener(new OperationProgressListener() {
					@Override
					public void operationUpdate(long total, long elaborated) {
					}

					@Override
					public void operationFailed(Throwable caught, 
							String reason, String failureDetails) {
						box.close();
						// The list reloads only after the user dismisses the error, so the final
						// state shows up once the message is gone.
						ErrorMessageBox.showError("Undeploy failed", reason, failureDetails,
								new Listener<MessageBoxEvent>() {
									@Override
									public void handleEvent(MessageBoxEvent be) { 
										loadApplicationList();
									}
						});
					}

					@Override
					public void operationComplete() {
						box.close();
						loadApplicationList();
					}
				});
				// Polling starts only after both listeners are registered, so neither misses an
				// early update or end event.
				progressUpdater.schedule(new PollingDelayProvider());
			}
		});
	}

	/**
	 * Follows the same flow as undeploySelected, with the activation RPC and progress bar updater.
	 * The menu enables it only for a DOWN row.
	 */
	protected void activateSelected() {
		// Get the selected web application
		final WebApplicationInstanceShortInformation selected = 
				grid.getSelectionModel().getSelectedItem();

		final MessageBox box = MessageBox.progress("Please wait", "Activating the Web Application...", 
				"Activating...");
		final ProgressBar progressBar = box.getProgressBar();
		ManagementService.Util.getInstance().activateWebApplication(selected, 
				new AsyncCallback<String>() {
			@Override
			public void onFailure(Throwable caught) {
				box.close();
				// A failed RPC means nothing started, so the box closes without a reload.
				MessageBox.alert("Activation failed", caught.getMessage(), null);
			}

			@Override
			public void onSuccess(String result) {
				ActivationProgressBarUpdater progressBarUpdater = new ActivationProgressBarUpdater(progressBar);
				OperationProgressUpdater progressUpdater = new OperationProgressUpdater(
						new WizardOperationProgressSource(result));
				progressUpdater.addListener(progressBarUpdater);
				progressUpdater.addListener(new OperationProgressListener() {
					@Override
					public void operationUpdate(long total, long elaborated) {
					}

					@Override
					public void operationFailed(Throwable caught, 
							String reason, String failureDetails) {
						box.close();
						ErrorMessageBox.showError("Activation failed", reason, failureDetails,
								new Listener<MessageBoxEvent>() {
									@Override
									public void handleEvent(MessageBoxEvent be) { 
										// Reloads after the error is dismissed so the row shows
										// whatever status the failed activation left.
										loadApplicationList();
									}
						});
					}

					@Override
					public void operationComplete() {
						box.close();
						loadApplicationList();
					}
				});
				// Starts polling after both listeners are attached.
				progressUpdater.schedule(new PollingDelayProvider());
			}
		});
	}

	/**
	 * Follows the same flow as activateSelected, with the deactivation RPC and progress bar
	 * updater. The menu enables it only for a READY row.
	 */
	protected void deactivateSelected() {
		// Get the selected web application
		final WebApplicationInstanceShortInformation selected = 
				grid.getSelectionModel().getSelectedItem();

		final MessageBox box = MessageBox.progress("Please wait", "Deactivating the Web Application...", 
				"Deactivating...");
		final ProgressBar progressBar = box.getProgressBar();
		ManagementService.Util.getInstance().deactivateWebApplication(selected, 
				new AsyncCallback<String>() {
			@Override
			public void onFailure(Throwable caught) {
				box.close();
				MessageBox.alert("Deactivation failed", caught.getMessage(), null);
			}

			@Override
			public void onSuccess(String result) {
				DeactivationProgressBarUpdater progressBarUpdater = new DeactivationProgressBarUpdater(progressBar);
				OperationProgressUpdater progressUpdater = new OperationProgressUpdater(
						new WizardOperationProgressSource(result));
				progressUpdater.addListener(progressBarUpdater);
				progressUpdater.addListener(new OperationProgressListener() {
					@Override
					public void operationUpdate(long total, long elaborated) {
					}

					@Override
					public void operationFailed(Throwable caught, 
							String reason, String failureDetails) {
						box.close();
						ErrorMessageBox.showError("Deactivation failed", reason, failureDetails,
								new Listener<MessageBoxEvent>() {
									@Override
									public void handleEvent(MessageBoxEvent be) { 
										// Reloads after the error is dismissed so the row shows
										// whatever status the failed deactivation left.
										loadApplicationList();
									}
						});
					}

					@Override
					public void operationComplete() {
						box.close();
						loadApplicationList();
					}
				});
				// Starts polling after both listeners are attached.
				progressUpdater.schedule(new PollingDelayProvider());
			}
		});
	}
}
