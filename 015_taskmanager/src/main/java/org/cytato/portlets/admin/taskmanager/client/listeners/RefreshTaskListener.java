/*
 * Re-reads the selected task rows from the service by their SKEY and patches the matching rows in
 * place. The static refresh serves both this menu action, which passes itself so the detail areas
 * are rewritten, and StopTaskListener, which passes null so only rows change. The areas are fed
 * from the selected task's DESCR through Utils.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.taskmanager.client.TaskManagerServiceAsync;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.utils.Utils;

/**
 * Re-reads the selected tasks and updates their rows, and the detail areas for the selected one.
 */
public class RefreshTaskListener implements Listener<MenuEvent> {

	private TaskGrid taskGrid;
	private TaskManagerServiceAsync service;
	private TaskManagerTextArea taskDetails, taskError, taskLog, taskOutput;

	public RefreshTaskListener(TaskGrid taskGrid, TaskManagerServiceAsync service, TaskManagerTextArea taskDetails,
			TaskManagerTextArea taskError, TaskManagerTextArea taskLog, TaskManagerTextArea taskOutput) {
		this.taskGrid = taskGrid;
		this.service = service;
		this.taskDetails = taskDetails;
		this.taskError = taskError;
		this.taskLog = taskLog;
		this.taskOutput = taskOutput;
	}

	public void handleEvent(MenuEvent be) {
		refresh(taskGrid, service, this);
	}

	/** Re-reads the selected tasks of TASKGRID; LISTENER, when given, also refreshes its detail areas. */
	static void refresh(final TaskGrid taskGrid, TaskManagerServiceAsync service, final RefreshTaskListener listener) {
		List<Tasks> selected = taskGrid.getSelectionModel().getSelectedItems();
		String[] keys = new String[selected.size()];
		for (int i = 0; i < keys.length; i++)
			keys[i] = selected.get(i).get("SKEY");
		// With nothing selected no call is made; an empty key array would instead ask the service
		// for every task, as RefreshTasksListener does.
		if (keys.length > 0)
			service.queryForTasks(keys, new AsyncCallback<List<Tasks>>() {
				public void onFailure(Throwable caught) {
					MessageBox.alert("Refresh", "The tasks could not be refreshed: " + caught.getMessage(), null);
				}

				public void onSuccess(List<Tasks> result) {
					for (Tasks t : result) {
						// A returned task whose key is no longer in the store is skipped.
						Tasks row = taskGrid.getStore().findModel("SKEY", t.get("SKEY"));
						if (row != null) {
							// TASKNAME is not copied, so the row keeps the name set when the list
							// was loaded.
							for (String p : new String[] { "EPR", "CRTIME", "STATE", "GHNID", "RIID", "DESCR" })
								row.set(p, t.get(p));
							taskGrid.getStore().update(row);
						}
					}
					// The selection is read when the reply arrives, so the areas follow whatever
					// is selected at that moment.
					Tasks current = taskGrid.getSelectionModel().getSelectedItem();
					if (listener != null && current != null) {
						String descr = current.get("DESCR");
						listener.taskDetails.setText(descr);
						listener.taskError.setText(Utils.getError(descr));
						listener.taskLog.setText(Utils.getLog(descr));
						listener.taskOutput.setText(Utils.getOutput(descr));
					}
				}
			});
	}
}
