/*
 * Asks the service for the scope's engines and, only when they arrive, replaces the engine store
 * wholesale and resets the page: the five detail areas blank, both headings back to their
 * defaults, the filter released and disabled, and the launch button disabled. It ends by firing a
 * click on the task refresh button, so tasks reload after the engines arrive rather than alongside
 * them. The filter and launch button come back only through EngineSelectListener once an engine is
 * selected.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.taskmanager.client.TaskManagerServiceAsync;
import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerButton;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerContentPanel;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerToggleButton;

/**
 * Reloads the engines of the scope, clears the details, disables the filter and the launch button until an engine
 * is selected again, then refreshes the tasks. Also fired on load, so it takes any component event.
 */
public class RefreshEnginesListener implements Listener<ComponentEvent> {

	private TaskManagerServiceAsync service;
	private TaskManagerToggleButton filterTasks;
	private TaskManagerButton openLaunchWindow;
	private ListStore<Engines> engineList;
	private TaskManagerTextArea[] areas;
	private TaskManagerContentPanel taskContentPanel;
	private TaskManagerContentPanel enginePanelContainer;
	private TaskManagerButton refreshTasks;

	public RefreshEnginesListener(TaskManagerServiceAsync service, TaskManagerToggleButton filterTasks,
			TaskManagerButton openLaunchWindow, ListStore<Engines> engineList, TaskManagerTextArea taskDetails,
			TaskManagerTextArea engineDetails, TaskManagerTextArea taskError, TaskManagerTextArea taskLog,
			TaskManagerTextArea taskOutput, TaskManagerContentPanel taskContentPanel,
			TaskManagerContentPanel enginePanelContainer, TaskManagerButton refreshTasks) {
		this.service = service;
		this.filterTasks = filterTasks;
		this.openLaunchWindow = openLaunchWindow;
		this.engineList = engineList;
		// The areas are only ever cleared together, so they are kept as one array; engineDetails
		// is in it, so the engine description is blanked as well.
		this.areas = new TaskManagerTextArea[] { taskDetails, engineDetails, taskError, taskLog, taskOutput };
		this.taskContentPanel = taskContentPanel;
		this.enginePanelContainer = enginePanelContainer;
		this.refreshTasks = refreshTasks;
	}

	public void handleEvent(ComponentEvent be) {
		service.getEngines(new AsyncCallback<List<Engines>>() {
			public void onFailure(Throwable caught) {
				// On failure nothing else changes: the old engines, details and button states stay
				// as they were.
				MessageBox.alert("Execution engines", "The engines could not be loaded: " + caught.getMessage(), null);
			}

			public void onSuccess(List<Engines> result) {
				engineList.removeAll();
				engineList.add(result);
				for (TaskManagerTextArea a : areas)
					a.setText("");
				enginePanelContainer.setHeadingHtml("Execution Engines");
				taskContentPanel.setHeadingHtml("Running Tasks Details");
				// Releasing the toggle before the task refresh below means that refresh sees it
				// unpressed and shows every task.
				filterTasks.toggle(false);
				filterTasks.disable();
				openLaunchWindow.disable();
				refreshTasks.fireEvent(Events.OnClick);
			}
		});
	}
}
