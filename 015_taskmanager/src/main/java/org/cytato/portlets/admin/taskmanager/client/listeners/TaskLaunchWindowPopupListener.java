/*
 * Fills and shows the launch window for the engine selected in the grid, and does nothing without
 * a selection.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.ui.EngineGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerComboBox;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerWindow;
import org.cytato.portlets.admin.taskmanager.client.ui.utils.Utils;

/**
 * Opens the launch window with the tasks deployed on the selected engine and the sample input.
 */
public class TaskLaunchWindowPopupListener implements Listener<ButtonEvent> {

	private EngineGrid engineGrid;
	private TaskManagerComboBox launchTaskNames;
	private TaskManagerTextArea launchParameters;
	private TaskManagerWindow launchWindow;

	public TaskLaunchWindowPopupListener(EngineGrid engineGrid, TaskManagerComboBox launchTaskNames,
			TaskManagerTextArea launchParameters, TaskManagerWindow launchWindow) {
		this.engineGrid = engineGrid;
		this.launchTaskNames = launchTaskNames;
		this.launchParameters = launchParameters;
		this.launchWindow = launchWindow;
	}

	public void handleEvent(ButtonEvent be) {
		// Read on each click, so the window reflects the engine selected now.
		Engines engine = engineGrid.getSelectionModel().getSelectedItem();
		if (engine == null)
			return;
		launchTaskNames.clear();
		// clear empties the chosen value and removeAll the choices, so names from a previously
		// selected engine cannot be chosen.
		launchTaskNames.removeAll();
		// The names come from the engine's DESCR; for ri-executor-1 the GWT test expects three.
		launchTaskNames.add(Utils.getDeployedTasks(engine.<String>get("DESCR")));
		// The sample input replaces anything typed in an earlier opening.
		launchParameters.setText(Utils.getSampleInput());
		launchWindow.show();
	}
}
