/*
 * Sends one stop request per selected task, each with its own callback, so one failure alerts for
 * that task only and does not hold back the others.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.admin.taskmanager.client.TaskManagerServiceAsync;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskGrid;

/**
 * Stops the selected tasks (the service takes the task's endpoint, then its key) and re-reads their rows.
 */
public class StopTaskListener implements Listener<MenuEvent> {

	private TaskGrid taskGrid;
	private TaskManagerServiceAsync service;

	public StopTaskListener(TaskGrid taskGrid, TaskManagerServiceAsync service) {
		this.taskGrid = taskGrid;
		this.service = service;
	}

	public void handleEvent(MenuEvent be) {
		for (final Tasks task : taskGrid.getSelectionModel().getSelectedItems())
			service.stopTask(task.<String>get("EPR"), task.<String>get("SKEY"), new AsyncCallback<Void>() {
				public void onFailure(Throwable caught) {
					// The task's SKEY in the alert tells which of several requests failed.
					MessageBox.alert("Stop", "Task " + task.get("SKEY") + " could not be stopped: " + caught.getMessage(), null);
				}

				public void onSuccess(Void result) {
					// Each success re-reads every currently selected row with a null listener, so
					// the detail areas stay as they are; three selected tasks give three
					// refreshes.
					RefreshTaskListener.refresh(taskGrid, service, null);
				}
			});
	}
}
