/*
 * Loads every task of the scope with an empty key array and replaces the task store's rows, first
 * deriving each row's TASKNAME from its DESCR. Filters are dropped before the swap and reapplied
 * through FilterTasksListener.apply afterwards, so the toggle's pressed state and the engine
 * selection at reply time decide what is shown. The four task detail areas are blanked and the
 * heading reset, since the rows they described are gone.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.taskmanager.client.TaskManagerServiceAsync;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.EngineGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerButton;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerContentPanel;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerToggleButton;
import org.cytato.portlets.admin.taskmanager.client.ui.utils.Utils;

/**
 * Reloads every task of the scope (names read from their descriptions), clears the details and keeps a pressed
 * engine filter.
 */
public class RefreshTasksListener implements Listener<ComponentEvent> {

	private TaskManagerServiceAsync service;
	private EngineGrid engineGrid;
	private ListStore<Tasks> taskList;
	private TaskManagerToggleButton filterTasks;
	private TaskManagerTextArea[] areas;
	private TaskManagerContentPanel taskContentPanel;

	public RefreshTasksListener(TaskManagerServiceAsync service, EngineGrid engineGrid, ListStore<Tasks> taskList,
			TaskManagerToggleButton filterTasks, TaskManagerButton openLaunchWindow, TaskManagerTextArea taskDetails,
			TaskManagerContentPanel taskContentPanel, TaskManagerTextArea taskError, TaskManagerTextArea taskLog,
			TaskManagerTextArea taskOutput) {
		this.service = service;
		this.engineGrid = engineGrid;
		this.taskList = taskList;
		this.filterTasks = filterTasks;
		this.areas = new TaskManagerTextArea[] { taskDetails, taskError, taskLog, taskOutput };
		this.taskContentPanel = taskContentPanel;
	}

	public void handleEvent(ComponentEvent be) {
		// An empty key array means all tasks, whereas RefreshTaskListener sends only selected keys
		// and skips the call when there are none.
		service.queryForTasks(new String[0], new AsyncCallback<List<Tasks>>() {
			public void onFailure(Throwable caught) {
				MessageBox.alert("Running tasks", "The tasks could not be loaded: " + caught.getMessage(), null);
			}

			public void onSuccess(List<Tasks> result) {
				// The name is set before the rows enter the store, so they already carry it when
				// added.
				for (Tasks t : result)
					t.set("TASKNAME", Utils.getTaskName(t.<String>get("DESCR")));
				taskList.clearFilters();
				// removeAll fires the store's Clear event, which the GWT test counts to know a
				// reload happened.
				taskList.removeAll();
				taskList.add(result);
				for (TaskManagerTextArea a : areas)
					a.setText("");
				taskContentPanel.setHeadingHtml("Running Tasks Details");
				FilterTasksListener.apply(engineGrid, taskList, filterTasks.isPressed());
			}
		});
	}
}
