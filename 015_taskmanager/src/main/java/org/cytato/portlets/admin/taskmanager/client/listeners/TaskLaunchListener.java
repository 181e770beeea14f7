/*
 * Sends a launch request built from the launch window's fields and the engine selected when the
 * button is clicked, not when the window opened. The combo's simple value, the engine's Host
 * property and the text area's raw text go to the service unchanged, so malformed JSON is not
 * checked here.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.admin.taskmanager.client.TaskManagerServiceAsync;
import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.ui.EngineGrid;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerComboBox;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerWindow;

/**
 * Launches the chosen task with the typed JSON input on the selected engine (the service takes the task name, then
 * the engine's endpoint), then closes the window.
 */
public class TaskLaunchListener implements Listener<ButtonEvent> {

	private TaskManagerServiceAsync service;
	private EngineGrid engineGrid;
	private TaskManagerComboBox launchTaskNames;
	private TaskManagerTextArea launchParameters;
	private TaskManagerWindow launchWindow;

	public TaskLaunchListener(TaskManagerServiceAsync service, EngineGrid engineGrid, TaskManagerComboBox launchTaskNames,
			TaskManagerTextArea launchParameters, TaskManagerWindow launchWindow) {
		this.service = service;
		this.engineGrid = engineGrid;
		this.launchTaskNames = launchTaskNames;
		this.launchParameters = launchParameters;
		this.launchWindow = launchWindow;
	}

	public void handleEvent(ButtonEvent be) {
		Engines engine = engineGrid.getSelectionModel().getSelectedItem();
		service.launchTask(launchTaskNames.getSimpleValue(), engine.<String>get("Host"), launchParameters.getText(),
				new AsyncCallback<Void>() {
					public void onFailure(Throwable caught) {
						// On failure the window stays open with its input, so the user can change
						// it and try again.
						MessageBox.alert("Launch", "The task could not be launched: " + caught.getMessage(), null);
					}

					public void onSuccess(Void result) {
						// The window closes only on success; the GWT test waits for this to know a
						// launch finished.
						launchWindow.hide();
					}
				});
	}
}
