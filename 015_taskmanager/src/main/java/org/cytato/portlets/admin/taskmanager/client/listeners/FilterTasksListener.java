/*
 * Narrows the shared task store to the tasks of the selected engine or restores every task. It
 * runs on the toggle's click and, through the static apply, on engine selection and on task
 * reloads. Each path reads the engine grid's selection at call time, not a stored engine.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreFilter;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.EngineGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerToggleButton;

/**
 * Pressed, shows only the tasks of the selected engine (task RIID = engine RID); released, shows all tasks.
 */
public class FilterTasksListener implements Listener<ButtonEvent> {

	private static final StoreFilter<Tasks> BY_ENGINE = new StoreFilter<Tasks>() {
		// GXT passes the applyFilters argument in as the last parameter, so rid is the engine's
		// RID; a task whose RIID is null or differs is hidden.
		public boolean select(Store<Tasks> store, Tasks parent, Tasks item, String rid) {
			return rid.equals(item.get("RIID"));
		}
	};

	private EngineGrid engineGrid;
	private TaskGrid taskGrid;
	private TaskManagerToggleButton filterTasks;

	public FilterTasksListener(EngineGrid engineGrid, TaskGrid taskGrid, TaskManagerToggleButton filterTasks) {
		this.engineGrid = engineGrid;
		this.taskGrid = taskGrid;
		this.filterTasks = filterTasks;
	}

	public void handleEvent(ButtonEvent be) {
		apply(engineGrid, taskGrid.getStore(), filterTasks.isPressed());
	}

	/** Filters TASKS by the engine selected in ENGINEGRID when PRESSED, else clears the filter. */
	static void apply(EngineGrid engineGrid, ListStore<Tasks> tasks, boolean pressed) {
		Engines engine = engineGrid.getSelectionModel().getSelectedItem();
		// Clearing first means a pressed toggle narrows the full list, not an earlier engine's
		// subset, and a released toggle or an empty selection leaves every task visible.
		tasks.clearFilters();
		if (pressed && engine != null) {
			tasks.addFilter(BY_ENGINE);
			tasks.applyFilters(engine.<String>get("RID"));
		}
	}
}
