/*
 * Renders each task's tracking cell as a combo box and refreshes tracked tasks on a timer. render
 * builds a fresh combo with four choices, preselects the one whose index is stored in the row's
 * property, and attaches a listener from getSCListener. One timers map, created with the renderer,
 * is shared by every row it draws and keyed by task SKEY. The listener cancels a task's old timer,
 * starts a new repeating query and stores it. Each tick pulls STATE and DESCR from the service and
 * updates the store so the grid redraws the row.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytato.portlets.admin.taskmanager.client.TaskManagerServiceAsync;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;

public class TaskManagerComboRenderer implements GridCellRenderer<Tasks> {

	private TaskManagerServiceAsync service;
	private TaskManagerTextArea taskTextArea;
	/**
	 * At most one entry per SKEY; it outlives the combos, so a redrawn row with a new combo still
	 * finds its running timer.
	 */
	private Map<String,Timer> timers;

	public TaskManagerComboRenderer(TaskManagerServiceAsync service,
			TaskManagerTextArea taskTextArea) {
		this.service = service;
		this.taskTextArea = taskTextArea;
		this.timers= new HashMap<String,Timer>();
	}

	/**
	 * Combo choices are indexed 0 untracked, 1 30 secs, 2 1 min, 3 5 mins.
	 */
	public synchronized Object render(final Tasks model,
			final String property, 
			ColumnData config, 
			int rowIndex, 
			int colIndex, 
			ListStore<Tasks> store,
			Grid<Tasks> grid) {

		final SimpleComboBox<String> combo = new SimpleComboBox<String>();
		combo.setEmptyText("tracking");  
		combo.setEditable(false);  
		combo.setAutoHeight(true);
		combo.setAutoWidth(true);
		combo.add("untracked");
		combo.add("30 secs");
		combo.add("1 min");
		combo.add("5 mins");
		combo.setTriggerAction(ComboBox.TriggerAction.ALL);
		// The property must hold an Integer from 0 to 3; for example, 2 preselects '1 min'.
		combo.setValue(combo.getStore().getAt(model.<Integer>get(property)));  
		// Each render attaches a new listener bound to this row's model, store, grid and the new
		// combo.
		combo.addListener(Events.SelectionChange, getSCListener(model,store,grid,property,combo));
		return combo;
	}

	private SelectionChangedListener<SimpleComboValue<String>> getSCListener(final Tasks model,
			final ListStore<Tasks> store,
			final Grid<Tasks> grid, 
			final String property,
			final SimpleComboBox<String> combo){

		final SelectionChangedListener<SimpleComboValue<String>> listener =  new SelectionChangedListener<SimpleComboValue<String>>() {

			public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {

				System.out.println("inside the get listener method");

				// remove the timer, if exists, according the task skey
				if(timers.get((String) model.get("SKEY"))!=null){

					System.out.println("timer: "+timers.get((String) model.get("SKEY")).equals(null));
					timers.get((String) model.get("SKEY")).cancel();
					System.out.println("timer cancelled");
					timers.remove((String) model.get("SKEY"));
				}

				// apply the new one according the selected value from the combo box
				Timer t = new Timer() {

                        private Tasks task = model;

						public void run() {
							String skey = (String) model.get("SKEY");
							
							String[] ids = new String[]{skey};

							// onFailure leaves everything as is, so the repeating timer retries on
							// its next tick.
							service.queryForTasks(ids, new AsyncCallback<List<Tasks>>() {

								public void onFailure(Throwable caught) {
									// do nothing
								}

								public void onSuccess(List<Tasks> result) {
									// An empty result list makes get(0) throw; the catch reports
									// the SKEY in a message box and stops this task's tracking.
									try{
										// update the model with the new values
										model.set("STATE", result.get(0).get("STATE"));
										model.set("DESCR", result.get(0).get("DESCR"));
										// Clears the description area when the refreshed task is
										// the grid's selected row.
										if(task.equals(grid.getSelectionModel().getSelectedItem())) taskTextArea.setText(null);
										model.set(property,  combo.getSelectedIndex());
										// Fires the store's update so the grid redraws the row,
										// calling render again and rebuilding the combo from the
										// index just written.
										store.update(model);
										System.out.println("rpc successful");
									} catch(Exception e){
										MessageBox msg = new MessageBox();
										msg.setTitleHtml("Problem while refreshing the task "+skey);
										msg.setMessage("Try refreshing the task list");
										msg.setIcon(MessageBox.INFO);
										msg.show();
										if(timers.get((String) model.get("SKEY"))!=null){
											timers.get((String) model.get("SKEY")).cancel();
											System.out.println("timer cancelled");
											timers.remove((String) model.get("SKEY"));
										}
									}
								}
							});
						}
				};

				// Intervals are in milliseconds: 30000, 60000 or 300000; 'untracked' falls to the
				// else branch and schedules nothing.
				if(se.getSelectedItem().getValue().equals("30 secs")) t.scheduleRepeating(30000);
				else if(se.getSelectedItem().getValue().equals("1 min")) t.scheduleRepeating(60000);
				else if(se.getSelectedItem().getValue().equals("5 mins")) t.scheduleRepeating(300000); 
				else { 

					// The index is written back and the row redrawn whether or not a timer is found
					// for this task.
					if(timers.get((String) model.get("SKEY"))!=null){
						timers.get((String) model.get("SKEY")).cancel();
						timers.remove((String) model.get("SKEY"));
						System.out.println("timer cancelled");
					}
					model.set(property,  combo.getSelectedIndex());
					store.update(model);
				}
				// Reached for every choice, so an untracked task still holds an unscheduled timer
				// here until the next change cancels and removes it.
				timers.put((String) model.get("SKEY"), t);
			}

		};
		return listener;
	}
}
