/*
 * Fills the task detail views when a task row is selected. handleEvent reads the grid's selected
 * item rather than the event and titles the panel with 'Task ' plus its SKEY. It shows DESCR in
 * taskText and makes taskText the bottom widget of the split panel. It then fills the error, log
 * and output areas with Utils results computed from that same DESCR.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.google.gwt.user.client.ui.VerticalSplitPanel;

import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.utils.Utils;

public class TaskSelectListener implements Listener<GridEvent<Tasks>> {

	private TaskGrid taskGrid;
	private ContentPanel taskPanel;
	private TaskManagerTextArea taskText;
	private TaskManagerTextArea errorText;
	private TaskManagerTextArea logText;
	private TaskManagerTextArea outputText;
	private VerticalSplitPanel taskVSP;
	
	public TaskSelectListener(TaskGrid taskGrid, ContentPanel taskPanel,
			TaskManagerTextArea taskText, TaskManagerTextArea errorText,
			TaskManagerTextArea logText, TaskManagerTextArea outputText,
			VerticalSplitPanel taskVSP) {
		this.taskGrid = taskGrid;
		this.taskPanel = taskPanel;
		this.taskText = taskText;
		this.errorText = errorText;
		this.logText = logText;
		this.outputText = outputText;
		this.taskVSP = taskVSP;
	}
	public void handleEvent(GridEvent<Tasks> be) {

		// Precondition: the grid must have a selected item when this fires, because each line
		// below reads it again.
		String str = taskGrid.getSelectionModel().getSelectedItem().get("SKEY");

		taskPanel.setHeadingHtml("Task "+str);
		taskText.setText(taskGrid.getSelectionModel().getSelectedItem().<String>get("DESCR"));
		taskVSP.setBottomWidget(taskText);
		errorText.setText(Utils.getError(taskGrid.getSelectionModel().getSelectedItem().<String>get("DESCR")));
		logText.setText(Utils.getLog(taskGrid.getSelectionModel().getSelectedItem().<String>get("DESCR")));
		outputText.setText(Utils.getOutput(taskGrid.getSelectionModel().getSelectedItem().<String>get("DESCR")));
	}

}
