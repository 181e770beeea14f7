/*
 * Drives the Task Manager page end to end in a GWT test: load builds the page into a fresh div and
 * picks its widgets out by position, and steps runs a chain of checks, each waiting on a timer
 * until its condition holds. The single test selects an engine, launches two tasks, reloads the
 * tasks, checks the details derived from one of them, exercises the engine filter, stops a task
 * twice and refreshes another through a right-click. Listeners are reached by firing GXT events
 * directly, since no browser input is sent.
 */
package org.cytato.portlets.admin.taskmanager.client;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.WindowManager;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.VerticalSplitPanel;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerComboBox;
import org.cytato.portlets.admin.taskmanager.client.ui.TaskManagerLayoutContainer;

/** The Task Manager as its page loads it, against the real RPC servlet and the executor stand-in. */
public class TaskManagerGwtTest extends GWTTestCase {

	/**
	 * ready is polled on every timer tick; run is called once, on the first tick where ready
	 * returns true.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	private Grid<Engines> engines;
	private Grid<Tasks> tasks;
	private ContentPanel enginePanel, taskPanel;
	private Button launch, refreshTasks;
	private ToggleButton filter;
	private TextArea error, log, output;
	private Menu menu;
	/**
	 * before is the task count ahead of the two launches; clears counts Clear events on the task
	 * store, proof that a task reload reached the store.
	 */
	private int before, clears;
	/**
	 * A breadcrumb of the last action, put into failure messages to show where a step stopped.
	 */
	private String where = "";

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.admin.taskmanager.TaskManagerTest";
	}

	@SuppressWarnings("unchecked")
	private void load() {
		// The page attaches to the element with id taskManager, so one is created before
		// onModuleLoad runs.
		Document.get().getBody().appendChild(Document.get().createDivElement()).<com.google.gwt.dom.client.Element>cast().setId("taskManager");
		new TaskManager().onModuleLoad();
		// Widgets are found by their position in the layout; moving a panel or tool breaks these
		// casts.
		HorizontalPanel page = (HorizontalPanel) RootPanel.get("taskManager").getWidget(0);
		enginePanel = (ContentPanel) page.getWidget(0);
		launch = (Button) enginePanel.getHeader().getTool(0);
		VerticalSplitPanel split = (VerticalSplitPanel) w(enginePanel.getItem(0));
		engines = (Grid<Engines>) ((TaskManagerLayoutContainer) split.getTopWidget()).getItem(0);
		VerticalPanel right = (VerticalPanel) page.getWidget(1);
		taskPanel = (ContentPanel) right.getWidget(0);
		filter = (ToggleButton) taskPanel.getHeader().getTool(0);
		refreshTasks = (Button) taskPanel.getHeader().getTool(1);
		tasks = (Grid<Tasks>) ((TaskManagerLayoutContainer) ((VerticalSplitPanel) w(taskPanel.getItem(0))).getTopWidget()).getItem(0);
		ContentPanel details = (ContentPanel) right.getWidget(1);
		error = (TextArea) w(((ContentPanel) details.getItem(0)).getItem(0));
		log = (TextArea) w(((ContentPanel) details.getItem(1)).getItem(0));
		output = (TextArea) w(((ContentPanel) details.getItem(2)).getItem(0));
		menu = tasks.getContextMenu();
		tasks.getStore().addListener(Store.Clear, new Listener<StoreEvent<Tasks>>() {
			public void handleEvent(StoreEvent<Tasks> e) {
				clears++;
			}
		});
	}

	private static com.google.gwt.user.client.ui.Widget w(com.extjs.gxt.ui.client.widget.Component c) {
		return ((com.extjs.gxt.ui.client.widget.WidgetComponent) c).getWidget();
	}

	private void steps(final Step... steps) {
		// The timer gives up after 450 ticks of 100 ms, 45 seconds, which is inside the 60-second
		// limit, so a stuck run reports its own message instead of a bare timeout.
		delayTestFinish(60000);
		new Timer() {
			int i, ticks;

			@Override
			public void run() {
				if (++ticks > 450) {
					cancel();
					String windows = "";
					for (Window w : WindowManager.get().getWindows())
						windows += w.isVisible() + ":" + w.getHeadingHtml() + ":" + w.getElement().getInnerText() + ";";
					// Each window is listed as visibility, heading and text, so a stray alert
					// shows up in the message.
					throw new RuntimeException("stuck before step " + (i + 1) + " after " + where + " engines " + engines.getStore().getCount() + " clears " + clears + " " + windows);
				}
				if (i == steps.length) {
					cancel();
					finishTest();
				} else if (steps[i].ready())
					try {
						// i is advanced before run, so in the catch below it is the failing step's
						// 1-based number.
						steps[i++].run();
					} catch (RuntimeException e) {
						cancel();
						throw new RuntimeException("step " + i + " at " + where + ": " + e, e);
					}
			}
		}.scheduleRepeating(100);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void select(Grid<?> grid, int row) {
		// The selection is set first because the application's listeners read the selection model,
		// not the event.
		grid.getSelectionModel().select(row, false);
		GridEvent e = new GridEvent(grid);
		e.setRowIndex(row);
		// the grid's own row-click handling needs a browser event: only the application's listener is called
		for (Listener l : grid.getListeners(Events.RowClick))
			if (l.getClass().getName().endsWith("SelectListener"))
				l.handleEvent(e);
	}

	private int row(Grid<? extends com.extjs.gxt.ui.client.data.ModelData> grid, String property, String value) {
		for (int i = grid.getStore().getCount() - 1; i >= 0; i--) // the newest match: other tests of this JVM may have launched some
			if (value.equals(grid.getStore().getAt(i).get(property)))
				return i;
		return -1;
	}

	private Window visibleWindow(String heading) {
		for (Window w : WindowManager.get().getWindows())
			if (w.isVisible() && heading.equals(w.getHeadingHtml()))
				return w;
		return null;
	}

	private void launchTask(String name, String input) {
		where = "open";
		launch.fireEvent(Events.OnClick, new ButtonEvent(launch));
		where = "opened";
		Window w = visibleWindow("Launch input");
		assertNotNull(w);
		TaskManagerComboBox names = (TaskManagerComboBox) w.getItem(1);
		// The launch window lists three deployed tasks for ri-executor-1, and its sample input
		// mentions JSON.
		assertEquals(3, names.getStore().getCount());
		TextArea params = (TextArea) w(w.getItem(3));
		assertTrue(params.getText().contains("JSON"));
		where = "set";
		names.setSimpleValue(name);
		where = "go";
		params.setText(input);
		// The last Button in the window's button bar is taken as the launch button.
		Button go = null;
		for (com.extjs.gxt.ui.client.widget.Component c : w.getButtonBar().getItems())
			if (c instanceof Button)
				go = (Button) c;
		go.fireEvent(Events.OnClick, new ButtonEvent(go));
	}

	public void testEnginesTasksLaunchFilterStop() {
		load();
		final ListStore<Tasks> store = tasks.getStore();
		steps(new Step() {
			public boolean ready() {
				// Waits for both engines and for the first task reload, which
				// RefreshEnginesListener starts after the engines arrive.
				return engines.getStore().getCount() == 2 && clears > 0;
			}

			public void run() {
				// Until an engine is selected, the engine reload leaves the filter and launch
				// button disabled.
				assertFalse(filter.isEnabled());
				assertFalse(launch.isEnabled());
				before = store.getCount();
				where = "select";
				select(engines, row(engines, "RID", "ri-executor-1"));
				where = "selected";
				assertTrue(enginePanel.getHeadingHtml().contains("ri-executor-1"));
				assertTrue(filter.isEnabled() && launch.isEnabled());
				launchTask("HelloWorld", "{\"greeting\":\"hello\"}");
			}
		}, new Step() {
			public boolean ready() {
				// The launch window hides only when the service accepts the launch, so its
				// disappearance marks the first launch done.
				return visibleWindow("Launch input") == null;
			}

			public void run() {
				// Malformed input is still accepted; the server launches it with no inputs.
				launchTask("SpaceCleaner", "{not json");
			}
		}, new Step() {
			public boolean ready() {
				return visibleWindow("Launch input") == null;
			}

			public void run() {
				refreshTasks.fireEvent(Events.OnClick, new ButtonEvent(refreshTasks));
			}
		}, new Step() {
			public boolean ready() {
				return store.getCount() == before + 2;
			}

			public void run() {
				int hello = row(tasks, "TASKNAME", "HelloWorld");
				assertTrue(hello >= 0 && row(tasks, "TASKNAME", "SpaceCleaner") >= 0);
				Tasks t = store.getAt(hello);
				for (String p : new String[] { "SKEY", "EPR", "CRTIME", "GHNID", "DESCR" })
					assertNotNull(p, t.get(p));
				// A fresh task reports RUNNING, and its RIID is the RID of the engine it was
				// launched on.
				assertEquals("RUNNING", t.get("STATE"));
				assertEquals("ri-executor-1", t.get("RIID"));
				select(tasks, hello);
				assertEquals("Task " + t.get("SKEY"), taskPanel.getHeadingHtml());
				// The three areas are filled from the task's DESCR; the log counts one input, as
				// the JSON had one key.
				assertEquals("no errors", error.getText());
				assertTrue(log.getText().contains("1 input(s)"));
				assertTrue(output.getText().contains("hello"));

				select(engines, row(engines, "RID", "ri-executor-2"));
				filter.toggle(true);
				// With ri-executor-2 selected and the filter pressed no row remains, so no listed
				// task ran on that engine; releasing the filter brings every row back.
				assertEquals(0, store.getCount());
				filter.toggle(false);
				assertEquals(before + 2, store.getCount());

				select(tasks, row(tasks, "TASKNAME", "HelloWorld"));
				MenuItem stop = (MenuItem) menu.getItem(1);
				// Menu item 1 is the stop action; the task was selected just before, as
				// StopTaskListener acts on the selection.
				stop.fireEvent(Events.Select, new MenuEvent(menu, stop));
			}
		}, new Step() {
			public boolean ready() {
				// The stop's follow-up refresh rewrites STATE in the row.
				return "STOPPED".equals(store.getAt(row(tasks, "TASKNAME", "HelloWorld")).get("STATE"));
			}

			public void run() {
				MenuItem stop = (MenuItem) menu.getItem(1);
				// Stopping the ended task again fails, and the failure opens the Stop alert that
				// the next step waits for.
				stop.fireEvent(Events.Select, new MenuEvent(menu, stop));
			}
		}, new Step() {
			public boolean ready() {
				return visibleWindow("Stop") != null;
			}

			public void run() {
				visibleWindow("Stop").hide();
				int cleaner = row(tasks, "TASKNAME", "SpaceCleaner");
				GridEvent<Tasks> right = new GridEvent<Tasks>(tasks);
				right.setRowIndex(cleaner);
				// A context-menu event on the unselected SpaceCleaner row makes it the only
				// selected row, so the refresh below acts on it.
				tasks.fireEvent(Events.ContextMenu, right);
				assertEquals(1, tasks.getSelectionModel().getSelectedItems().size());
				assertEquals(store.getAt(cleaner), tasks.getSelectionModel().getSelectedItem());
				// The log is blanked so the next step can tell when the refresh has rewritten it.
				log.setText("");
				MenuItem refresh = (MenuItem) menu.getItem(0);
				refresh.fireEvent(Events.Select, new MenuEvent(menu, refresh));
			}
		}, new Step() {
			public boolean ready() {
				return !log.getText().isEmpty();
			}

			public void run() {
				// SpaceCleaner was launched with malformed input, so its log counts no inputs and
				// it has no output.
				assertTrue(log.getText().contains("0 input(s)"));
				assertEquals("no output", output.getText());
			}
		});
	}
}
