/*
 * Responds to an engine-grid event by reading the grid's current selection, not the event's row,
 * and stops when nothing is selected. For a selected engine it shows the engine's DESCR text in
 * the details area as the split panel's lower widget, heads the container with GHNNAME and RID,
 * and enables the filter toggle and the launch button. It ends by calling
 * FilterTasksListener.apply with the toggle's pressed state, so a pressed filter switches to the
 * new engine's tasks and a released one leaves all tasks shown.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.google.gwt.user.client.ui.VerticalSplitPanel;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.ui.EngineGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerButton;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerContentPanel;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerToggleButton;

/**
 * Shows the selected engine's description under the engine grid, names it in the heading and enables the task
 * filter and the launch button; a pressed filter follows the new engine.
 */
public class EngineSelectListener implements Listener<GridEvent<Engines>> {

	private EngineGrid engineGrid;
	private TaskGrid taskGrid;
	private TaskManagerContentPanel enginePanelContainer;
	private TaskManagerToggleButton filterTasks;
	private TaskManagerButton openLaunchWindow;
	private TaskManagerTextArea engineDetails;
	private VerticalSplitPanel enginePanel;

	public EngineSelectListener(EngineGrid engineGrid, TaskGrid taskGrid, TaskManagerContentPanel enginePanelContainer,
			TaskManagerContentPanel taskContentPanel, TaskManagerToggleButton filterTasks, TaskManagerButton openLaunchWindow,
			TaskManagerTextArea engineDetails, VerticalSplitPanel enginePanel) {
		this.engineGrid = engineGrid;
		this.taskGrid = taskGrid;
		this.enginePanelContainer = enginePanelContainer;
		this.filterTasks = filterTasks;
		this.openLaunchWindow = openLaunchWindow;
		this.engineDetails = engineDetails;
		this.enginePanel = enginePanel;
	}

	public void handleEvent(GridEvent<Engines> be) {
		Engines engine = engineGrid.getSelectionModel().getSelectedItem();
		if (engine == null)
			return;
		engineDetails.setText(engine.<String>get("DESCR"));
		enginePanel.setBottomWidget(engineDetails);
		// With GHNNAME "localhost:8080" and RID "ri-executor-1" the heading reads "Execution
		// Engine localhost:8080 (ri-executor-1)".
		enginePanelContainer.setHeadingHtml("Execution Engine " + engine.get("GHNNAME") + " (" + engine.get("RID") + ")");
		// Both controls stay enabled from here on, until an engine reload in
		// RefreshEnginesListener disables them again.
		filterTasks.enable();
		openLaunchWindow.enable();
		FilterTasksListener.apply(engineGrid, taskGrid.getStore(), filterTasks.isPressed());
	}
}
