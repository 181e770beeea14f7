/*
 * Builds a two-column admin page: an execution-engine grid with a task launch window on the left,
 * and a running-task grid with Errors, Log and Output panes on the right, all attached to the
 * "taskManager" host element. Widgets are created and laid out first, then wired to listener
 * classes that each receive the shared service proxy and the widgets they read or update. In the
 * task grid's tracking column, each row gets a combo box; choosing a period starts a repeating
 * timer that polls the service for that one task and redraws its row. Poll timers are shared in a
 * map keyed by source key, so a new choice cancels the previous poll for the same task.
 */
package org.cytato.portlets.admin.taskmanager.client;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.AccordionLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytato.portlets.admin.taskmanager.client.listeners.EngineSelectListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.FilterTasksListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.RefreshEnginesListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.RefreshTaskListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.RefreshTasksListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.StopTaskListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.TaskGridDropDownMenuListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.TaskLaunchListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.TaskLaunchWindowPopupListener;
import org.cytato.portlets.admin.taskmanager.client.listeners.TaskSelectListener;
import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.EngineGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerButton;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerColumnConfig;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerComboBox;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerContentPanel;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerLabel;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerLayoutContainer;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerMenuItem;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerToggleButton;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerWindow;
import org.cytato.portlets.admin.taskmanager.client.ui.utils.Utils;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class TaskManager implements EntryPoint {

	/**
	 * One RPC proxy, created by GWT.create, shared by every listener below and by every tracking
	 * timer.
	 */
	private final TaskManagerServiceAsync service = GWT
			.create(TaskManagerService.class);
	/**
	 * Tracking timers keyed by the task's "SKEY" value; before a key's entry is replaced, the old
	 * timer is cancelled and removed, so one key never has two live polls from this map.
	 */
	private Map<String, Timer> timers=new HashMap<String, Timer>();
	
	/**
	 * Order matters: widgets and layout come first, listeners are attached next, and only then is
	 * the engine refresh fired, so the first load reaches a listener that already exists.
	 */
	public void onModuleLoad() {

		TaskManagerTextArea engineDetails = new TaskManagerTextArea(
				"98%", 200, true);
		TaskManagerTextArea taskDetails = new TaskManagerTextArea(
				"98%", 200, true);
		
		TaskManagerButton refreshTasks = new TaskManagerButton(
				"refresh", "Refresh running tasks list", false);
		TaskManagerButton refreshEngines = new TaskManagerButton(
				"refresh", "Refresh execution engines list",false);
		TaskManagerButton openLaunchWindow = new TaskManagerButton(
				"launch","Launch task for selected execution engine",
				true);
		// The launch button starts disabled; it is passed to the engine-select and both refresh
		// listeners below.
		openLaunchWindow.disable();	
		TaskManagerToggleButton filterTasks = new TaskManagerToggleButton(
				"filter", "Filter tasks by engine");
		Menu taskMenu=new Menu();
		TaskManagerWindow launchWindow = new TaskManagerWindow(600, 600, "Launch input",
				false); 
				
		TaskManagerComboBox launchTaskNames = new TaskManagerComboBox(
				"Select task", ComboBox.TriggerAction.ALL, false);
		
		TaskManagerLabel taskNames = new TaskManagerLabel("Task name:", "mylabel");
		TaskManagerLabel parameters = new TaskManagerLabel("Parameters:", "mylabel");
		
		// The launch input area is prefilled with Utils.getSampleInput() as its starting text.
		TaskManagerTextArea launchParameters = new TaskManagerTextArea(
				TextBoxBase.ALIGN_LEFT, "100%", "100%", "Type your input here", Utils.getSampleInput());
	
		TaskManagerButton launchTask= new TaskManagerButton("Press Launch to launch task", "Launch" );
		
		// The window shows its children in insertion order (label, task combo, label, parameters);
		// the launch button goes in its button bar.
		launchWindow.add(taskNames);
		launchWindow.add(launchTaskNames);
		launchWindow.add(parameters);
		launchWindow.add(launchParameters);
		launchWindow.addButton(launchTask);
	
		HorizontalPanel portletPanel = new HorizontalPanel();
		portletPanel.setSpacing(5);
		VerticalPanel taskPanelContainer= new VerticalPanel();
		VerticalSplitPanel enginePanel = new VerticalSplitPanel();
		enginePanel.setVisible(true);
		// The engine split panel is 400x800 px with the divider at 30%; only its top half is set
		// here (the engine grid), and the whole panel is handed to EngineSelectListener.
		enginePanel.setSize("400px", "800px");
		enginePanel.setSplitPosition("30%");
		VerticalSplitPanel taskPanel = new VerticalSplitPanel();
		
		taskPanel.setVisible(true);
		// The task split panel is shorter (300 px) with the divider at 40%; its top holds the task
		// grid.
		taskPanel.setSize("400px", "300px");
		taskPanel.setSplitPosition("40%");
		
		ListStore<Engines> engineList = new ListStore<Engines>();
		List<ColumnConfig> engineConfig=new ArrayList<ColumnConfig>();	
		engineConfig.add(new TaskManagerColumnConfig("Host","Endpoint",200,Style.HorizontalAlignment.LEFT));
	    engineConfig.add(new TaskManagerColumnConfig("RID","Running Instance",200,Style.HorizontalAlignment.LEFT));
	    engineConfig.add(new TaskManagerColumnConfig("GHNNAME","GHN",200,Style.HorizontalAlignment.LEFT));
	    engineConfig.add(new TaskManagerColumnConfig("DESCR","Engine description",true));
	    ColumnModel cm=new ColumnModel(engineConfig);
	    
	    EngineGrid engineGrid = new EngineGrid(engineList, cm);
	    TaskManagerLayoutContainer engineContainer = new TaskManagerLayoutContainer(new FitLayout(), true, 200, 50,50);
	    engineContainer.add(engineGrid);
	    TaskManagerContentPanel enginePanelContainer = new TaskManagerContentPanel("Execution Engines",new FitLayout(),580,"610px",Style.HorizontalAlignment.CENTER);
	    enginePanelContainer.addHeaderTool(openLaunchWindow);
	    enginePanelContainer.addHeaderTool(refreshEngines);
	    enginePanel.setTopWidget(engineContainer);
	    enginePanelContainer.add(enginePanel);
	    portletPanel.add(enginePanelContainer);

	    ListStore<Tasks> taskList = new ListStore<Tasks>();
	    // The grid calls this for every TRACK cell on each render or row update, so a fresh combo
	    // is built each time; the selected index lives on the model, not on the widget, so it
	    // survives redraws.
	    GridCellRenderer<Tasks> comboRenderer=new GridCellRenderer<Tasks>() {
	    	public synchronized Object render(final Tasks model, final String property, ColumnData config, int rowIndex,
	    	        int colIndex, final ListStore<Tasks> store, final Grid<Tasks> grid) {
	    		SimpleComboBox<String> track=new SimpleComboBox<String>();
	    		track.setEmptyText("tracking");
	    		track.setEditable(false);
	    		track.setAutoHeight(true);
	    		track.setAutoWidth(true);
	    		track.add("untracked");
	    		track.add("30 secs");
	    		track.add("1 min");
	    		track.add("5 mins");
	    		track.setTriggerAction(ComboBox.TriggerAction.ALL);
	    		// The TRACK value must be an Integer index into the four options above, e.g. 2
	    		// shows "1 min"; a null value fails on the unboxing cast.
	    		track.setValue(track.getStore().getAt((Integer) model.get(property)));
	    		track.addListener(Events.SelectionChange,new SelectionChangedListener<SimpleComboValue<String>>() {
					@Override
					public void selectionChanged(
							SelectionChangedEvent<SimpleComboValue<String>> se) {
							// Any poll already running for this task is stopped before a new one
							// is made, so switching from "30 secs" to "1 min" leaves only the
							// 1-minute timer.
							if(timers.get(model.get("SKEY"))!=null)
							{
								timers.get(model.get("SKEY")).cancel();
								System.out.println("timer cancelled");
								timers.remove((String)model.get("SKEY"));
							}
							// Each run asks the service about this one task and copies the fresh
							// STATE and DESCR onto the same model object the grid holds.
							Timer t=new Timer() {
							// Kept so the callback can compare the polled task with the grid's
							// current selection.
							private Tasks task=model;
								@Override
								public void run() {
									
									String skey = model.get("SKEY");
									// queryForTasks takes an array of keys; a one-element array
									// limits the query to this row.
									String[] ids=new String[1];
									ids[0]=skey;
									 service.queryForTasks(ids,new AsyncCallback<List<Tasks>>() {
											
											// Failures are ignored, so the timer keeps firing at
											// its period.
											@Override
											public void onFailure(Throwable caught) {
												
												
											}

											@Override
											public void onSuccess(
													List<Tasks> result) {
												try
												{
												// Uses only the first result; an empty list throws,
												// which the catch below turns into a message and a
												// stopped poll.
												model.set("STATE", result.get(0).get("STATE"));
												model.set("DESCR", result.get(0).get("DESCR"));
												// If the polled task is the grid's selected item,
												// its detail text is cleared; with MULTI selection,
												// getSelectedItem yields a single item.
												if(task.equals(grid.getSelectionModel().getSelectedItem()))
												{
													taskDetails.setText(null);
												}
												// Writes the combo's current index back before the
												// update, so the combo rebuilt by the redraw shows
												// the same choice.
												model.set(property, track.getSelectedIndex());
												// Triggers a redraw of this row, which calls the
												// renderer again with the refreshed model.
												store.update(model);
												System.out.println("track selection: "+model.get("TRACK"));
												}catch(Exception e)
												{
													// Any exception while applying the result shows an
													// info box and cancels this task's poll, so a broken
													// row does not keep failing on every tick.
													MessageBox msg=new MessageBox();
													msg.setTitleHtml("Problem while refreshing the task "+skey);
													msg.setMessage("Try refreshing the task list");
													msg.setIcon(MessageBox.INFO);
													msg.show();
													if(timers.get(model.get("SKEY"))!=null)
													{
														timers.get(model.get("SKEY")).cancel();
														System.out.println("timer cancelled");
														timers.remove((String)model.get("SKEY"));
													}
												}
											}
											
										});
								}
							};
							// Maps the choice to a period in milliseconds: "30 secs" gives 30000,
							// "1 min" gives 60000 and "5 mins" gives 300000; scheduleRepeating
							// waits one full period before the first poll.
							if(se.getSelectedItem().getValue().equals("30 secs"))
									t.scheduleRepeating(30000);
							else if(se.getSelectedItem().getValue().equals("1 min"))
								t.scheduleRepeating(60000);
							else if(se.getSelectedItem().getValue().equals("5 mins"))
								t.scheduleRepeating(300000);
							else if(timers.get(model.get("SKEY"))!=null)
							{
								timers.get(model.get("SKEY")).cancel();
								System.out.println("timer cancelled");
								timers.remove((String)model.get("SKEY"));
							}
							// Keeps the chosen index, "untracked" included, for the next render.
							model.set(property, track.getSelectedIndex());
							// The new timer is stored even when it was not scheduled, so the next
							// selection for this key cancels and replaces it.
							timers.put((String)model.get("SKEY"), t);
					}
				});
	    		// The combo box itself is returned, and the grid places it in the cell.
	    		return track;
	    	}
	    };

	    List<ColumnConfig> taskConfig=new ArrayList<ColumnConfig>();
	    // This column is built directly so the renderer can be attached; its id "TRACK" is the
	    // property name the renderer receives and reads.
	    ColumnConfig taskColumnConfig = new ColumnConfig();
	    taskColumnConfig.setId("TRACK");
	    taskColumnConfig.setHeaderHtml("Tracking");
	    taskColumnConfig.setWidth(130);
	    taskColumnConfig.setResizable(false);
	    taskColumnConfig.setRenderer(comboRenderer);
	    taskConfig.add(taskColumnConfig);
	    taskConfig.add(new TaskManagerColumnConfig("TASKNAME","Task Name",110,null));
	    taskConfig.add(new TaskManagerColumnConfig("SKEY","Source Key", 150,null));
	    taskConfig.add(new TaskManagerColumnConfig("EPR","Endpoint", 100,Style.HorizontalAlignment.LEFT));
	    taskConfig.add(new TaskManagerColumnConfig("CRTIME","Creation Time",130, null));
	    taskConfig.add(new TaskManagerColumnConfig("STATE","State", 80,Style.HorizontalAlignment.LEFT));
	    taskConfig.add(new TaskManagerColumnConfig("GHNID","GHN",120,null));
	    taskConfig.add(new TaskManagerColumnConfig("RIID","Running instance",150,null));
	    taskConfig.add(new TaskManagerColumnConfig("DESCR","Task description",true));
	    
	    ColumnModel	taskColumnModel=new ColumnModel(taskConfig);
	    
	    TaskGrid taskGrid = new TaskGrid(taskList,taskColumnModel);
	    
	    GridSelectionModel<Tasks> taskGridSelectionModel = taskGrid.getSelectionModel();
	    // MULTI lets several tasks be selected at once for the context-menu actions.
	    taskGridSelectionModel.setSelectionMode(Style.SelectionMode.MULTI);
	    
	    TaskManagerLayoutContainer taskContainer = new TaskManagerLayoutContainer(new FitLayout(), true, 200, 50,50);
	    taskContainer.add(taskGrid);
	    // The accordion stacks the Errors, Log and Output panels so one is expanded at a time.
	    TaskManagerContentPanel taskDetailsContentPanel = new TaskManagerContentPanel(false,new AccordionLayout());
	    TaskManagerTextArea taskError = new TaskManagerTextArea("error",true);
	    TaskManagerContentPanel taskErrorContentPanel = new TaskManagerContentPanel("Errors",new FitLayout(),580,"100px",taskError);
		TaskManagerContentPanel taskLogContentPanel = new TaskManagerContentPanel("Log",new FitLayout(),580,"100px");
		TaskManagerTextArea taskLog = new TaskManagerTextArea(true);
		taskLogContentPanel.add(taskLog);
		TaskManagerContentPanel taskOutputContentPanel = new TaskManagerContentPanel("Output",new FitLayout(),580,"100px");
		TaskManagerTextArea taskOutput = new TaskManagerTextArea(true);
		taskOutputContentPanel.add(taskOutput);
		TaskManagerContentPanel taskContentPanel = new TaskManagerContentPanel("Running Tasks Details",new FitLayout(),580,"467px",Style.HorizontalAlignment.CENTER);
		taskContentPanel.addHeaderTool(filterTasks);
		taskContentPanel.addHeaderTool(refreshTasks);
		taskPanel.setTopWidget(taskContainer);
		taskContentPanel.add(taskPanel);
		taskDetailsContentPanel.add(taskErrorContentPanel);
		taskDetailsContentPanel.add(taskLogContentPanel);
		taskDetailsContentPanel.add(taskOutputContentPanel);
		taskPanelContainer.add(taskContentPanel);
		taskPanelContainer.add(taskDetailsContentPanel);
		portletPanel.add(taskPanelContainer);
		// The host page must contain an element with id "taskManager"; RootPanel.get returns null
		// otherwise and the add fails.
		RootPanel.get("taskManager").add(portletPanel);
		RootPanel.get("taskManager").setSize("100%", "100%");
 		
		//here we define the listeners.
		engineGrid.addListener(Events.RowClick, new EngineSelectListener(engineGrid,
				taskGrid,enginePanelContainer,taskContentPanel,filterTasks,openLaunchWindow, engineDetails,
				enginePanel));
		
		// Row clicks pass the task grid, the details text and the three accordion text areas to
		// TaskSelectListener for filling.
		taskGrid.addListener(Events.RowClick, new TaskSelectListener(taskGrid,
				taskContentPanel,taskDetails,taskError,taskLog,taskOutput,taskPanel));
		// The refresh-tasks listener reads the engine grid and reloads taskList, resetting the
		// detail areas it receives.
		refreshTasks.addListener(Events.OnClick, 
				new RefreshTasksListener(service,engineGrid,taskList,filterTasks,
						openLaunchWindow,taskDetails,taskContentPanel,
						taskError,taskLog,taskOutput));
		
		// The engine refresh gets refreshTasks as well as the engine widgets.
		refreshEngines.addListener(Events.OnClick, new RefreshEnginesListener(service,filterTasks,openLaunchWindow,engineList,
				taskDetails,engineDetails,taskError,taskLog,taskOutput,taskContentPanel,
				enginePanelContainer,refreshTasks));
		//call the listener to load the initial engine list
		refreshEngines.fireEvent(Events.OnClick);
		// Both refresh buttons are enabled only after their listeners are attached and the first
		// engine load has been fired.
		refreshEngines.setEnabled(true);
		refreshTasks.setEnabled(true);
		
		TaskManagerMenuItem refreshMenuItem=new TaskManagerMenuItem
		("Refresh", "refresh", "refresh");
		// The context menu's Refresh and Stop act on the task grid's selection through their own
		// listeners and the shared service.
		refreshMenuItem.addListener(Events.Select, new RefreshTaskListener(taskGrid, service, taskDetails, taskError, taskLog,taskOutput));
		TaskManagerMenuItem stopMenuItem=new TaskManagerMenuItem
		("Stop", "stop", "stop");
		stopMenuItem.addListener(Events.Select, new StopTaskListener(taskGrid,service));
		taskMenu.add(refreshMenuItem);
		taskMenu.add(stopMenuItem);
		taskGrid.setContextMenu(taskMenu);
		// The ContextMenu event is handled by TaskGridDropDownMenuListener, which receives only
		// the task grid.
		taskGrid.addListener(Events.ContextMenu, new TaskGridDropDownMenuListener(taskGrid));
		
		// The filter toggle restricts the task grid using the engine grid's state.
		filterTasks.addListener(Events.Toggle, new FilterTasksListener(engineGrid, taskGrid, filterTasks));
		
		// Opening the launch window and pressing Launch share the task combo, parameter area and
		// window; only the launch listener receives the service.
		openLaunchWindow.addListener(Events.OnClick,new TaskLaunchWindowPopupListener
				(engineGrid,launchTaskNames,launchParameters,launchWindow));
		launchTask.addListener(Events.OnClick, new TaskLaunchListener(service,
				engineGrid,launchTaskNames,launchParameters,launchWindow));
	}
	
}
