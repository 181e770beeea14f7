/*
 * Starts, replaces or stops periodic refreshes of one task when its tracking combo box changes.
 * selectionChanged first cancels and drops any timer stored under the task's SKEY in the
 * caller-supplied timers map. It then builds a GWT Timer whose run asks the service for that SKEY
 * and copies STATE and DESCR back into the model before updating the store. The selected label
 * picks the repeat interval, and the new timer is then stored under the SKEY.
 */
package org.cytato.portlets.admin.taskmanager.client.listeners;

import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

import org.cytato.portlets.admin.taskmanager.client.TaskManagerServiceAsync;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerTextArea;

public class TaskManagerSelectionChangedListener extends SelectionChangedListener<SimpleComboValue<String>>{

	private Tasks taskModel;
	private ListStore<Tasks> taskListstore;
	private Grid<Tasks> taskGrid;
	private String property;
	private SimpleComboBox<String> combo;
	private TaskManagerServiceAsync service;
	private TaskManagerTextArea taskTextArea;
	/**
	 * Shared with the caller and keyed by SKEY, so a later change for the same task can find and
	 * cancel its timer.
	 */
	private Map<String, Timer> timers;

	public TaskManagerSelectionChangedListener(Tasks model,
			ListStore<Tasks> store,
			Grid<Tasks> grid,
			String property,
			SimpleComboBox<String> combo,
			TaskManagerServiceAsync service,
			TaskManagerTextArea taskTextArea,
			Map<String, Timer> timers) {
		this.taskModel = model;
		this.taskListstore = store;
		this.taskGrid = grid;
		this.property = property;
		this.combo = combo;
		this.service = service;
		this.taskTextArea = taskTextArea;
		this.timers = timers;
	}

	public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {

		System.out.println("inside the get listener method");

		// remove the timer, if exists, according the task skey
		if(timers.get((String) taskModel.get("SKEY"))!=null){

			System.out.println("timer: "+timers.get((String) taskModel.get("SKEY")).equals(null));
			timers.get((String) taskModel.get("SKEY")).cancel();
			System.out.println("timer cancelled");
			timers.remove((String) taskModel.get("SKEY"));
		}

		// apply the new one according the selected value from the combo box
		Timer t = new Timer() {

			private Tasks task = taskModel;

			public void run() {
				String skey = (String) taskModel.get("SKEY");
				String[] ids = new String[]{skey};

				// The call is asynchronous; onFailure changes nothing, so a scheduled timer just
				// queries again on its next tick.
				service.queryForTasks(ids, new AsyncCallback<List<Tasks>>() {

					public void onFailure(Throwable caught) {
						// do nothing
					}

					public void onSuccess(List<Tasks> result) {

						// Reads only the first result; an empty list makes get(0) throw, and the
						// catch shows a message naming the SKEY and stops tracking the task.
						try{
							// update the model with the new values
							taskModel.set("STATE", result.get(0).get("STATE"));
							taskModel.set("DESCR", result.get(0).get("DESCR"));

							// Clears the description area when the refreshed task is the grid's
							// selected row.
							if(task.equals(taskGrid.getSelectionModel().getSelectedItem())) taskTextArea.setText(null);

							// Stores the combo's selected index, keeping the model in step with
							// the visible choice.
							taskModel.set(property,  combo.getSelectedIndex());

							taskListstore.update(taskModel);

							System.out.println("rpc successful");
						} catch(Exception e){
							MessageBox msg = new MessageBox();
							msg.setTitleHtml("Problem while refreshing the task "+skey);
							msg.setMessage("Try refreshing the task list");
							msg.setIcon(MessageBox.INFO);
							msg.show();
							if(timers.get((String) taskModel.get("SKEY"))!=null){
								timers.get((String) taskModel.get("SKEY")).cancel();
								System.out.println("timer cancelled");
								timers.remove((String) taskModel.get("SKEY"));
							}
						}
					}
				});
			}
		};

		// Intervals are in milliseconds: 30000, 60000 or 300000; any other label, such as
		// 'untracked', leaves t unscheduled.
		if(se.getSelectedItem().getValue().equals("30 secs")) t.scheduleRepeating(30000);
		else if(se.getSelectedItem().getValue().equals("1 min")) t.scheduleRepeating(60000);
		else if(se.getSelectedItem().getValue().equals("5 mins")) t.scheduleRepeating(300000);
		else{ 

			if(timers.get((String) taskModel.get("SKEY"))!=null){
				timers.get((String) taskModel.get("SKEY")).cancel();
				System.out.println("timer cancelled");
				timers.remove((String) taskModel.get("SKEY"));
			}
			taskModel.set(property,  combo.getSelectedIndex());
		}
		// Runs for every choice, so an untracked task keeps an unscheduled timer here until the
		// next change cancels and removes it.
		timers.put((String) taskModel.get("SKEY"), t);

	}

}
