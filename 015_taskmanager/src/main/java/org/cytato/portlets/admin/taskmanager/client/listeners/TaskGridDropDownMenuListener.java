package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;

import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskGrid;

/**
 * A right-click on a task that is not selected selects it, so the menu acts on it; with no task under the
 * pointer and none selected, no menu opens.
 */
public class TaskGridDropDownMenuListener implements Listener<GridEvent<Tasks>> {

	private TaskGrid taskGrid;

	public TaskGridDropDownMenuListener(TaskGrid taskGrid) {
		this.taskGrid = taskGrid;
	}

	public void handleEvent(GridEvent<Tasks> be) {
		int row = be.getRowIndex();
		if (row >= 0 && !taskGrid.getSelectionModel().isSelected(taskGrid.getStore().getAt(row)))
			taskGrid.getSelectionModel().select(row, false);
		else if (row < 0 && taskGrid.getSelectionModel().getSelectedItems().isEmpty())
			be.setCancelled(true);
	}
}
