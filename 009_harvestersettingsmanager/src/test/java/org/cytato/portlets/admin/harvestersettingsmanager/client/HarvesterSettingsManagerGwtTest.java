/*
 * Drives the module in the GWT test harness. load() runs onModuleLoad into a host div and picks
 * out widgets by their position in the layout. Each test queues Steps and ends with go(), which
 * polls the queue on a 50 ms timer. The head step runs once its ready() holds, so RPC replies and
 * dialogs are waited for without fixed sleeps. Helpers find dialogs by CSS class and text, then
 * click their buttons through DOM events. go() must be called last, after all steps are queued.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RichTextArea;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.TextBox;

/** The harvester settings manager as its page loads it, against the RPC servlet and the IS stand-in. */
@SuppressWarnings("deprecation")
public class HarvesterSettingsManagerGwtTest extends GWTTestCase {

	/**
	 * One queued unit of work: ready() is polled until it returns true, then run() executes
	 * exactly once.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	private ListBox sources, configurations, dbSources2, dbTypes;
	private Button newProps, delProps, saveProps;
	private RichTextArea editor;
	private Grid form;
	/**
	 * A first-in-first-out queue, filled by step() and drained by go().
	 */
	private final List<Step> steps = new ArrayList<Step>();

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.admin.harvestersettingsmanager.HarvesterSettingsManagerTest";
	}

	private void load() {
		// The host div is created once; later loads clear it, so each test starts with a single
		// fresh panel.
		if (RootPanel.get("HarvesterSettingsManager") == null)
			Document.get().getBody().appendChild(Document.get().createDivElement()).setId("HarvesterSettingsManager");
		RootPanel.get("HarvesterSettingsManager").clear();
		new HarvesterSettingsManager().onModuleLoad();
		// Every cast below follows the layout the panels build: tab 0 is the DB properties panel
		// and tab 1 is DBResourcesPanel. A change in that layout breaks these casts.
		TabPanel tabs = ((SettingsPanel) RootPanel.get("HarvesterSettingsManager").getWidget(0)).tabPanel;
		DBPropsPanel props = (DBPropsPanel) tabs.getWidget(0);
		sources = (ListBox) ((HorizontalPanel) props.getWidget(0)).getWidget(1);
		HorizontalPanel row = (HorizontalPanel) props.getWidget(1);
		configurations = (ListBox) row.getWidget(1);
		newProps = (Button) row.getWidget(2);
		delProps = (Button) row.getWidget(3);
		editor = (RichTextArea) props.getWidget(2);
		saveProps = (Button) props.getWidget(3);
		DBResourcesPanel resources = (DBResourcesPanel) tabs.getWidget(1);
		dbSources2 = (ListBox) ((HorizontalPanel) resources.getWidget(0)).getWidget(1);
		form = (Grid) resources.getWidget(1);
		// Row 1, column 1 of the form is the type list, which is the null slot in
		// DBResourcesPanel's boxes.
		dbTypes = (ListBox) form.getWidget(1, 1);
	}

	private void step(Step s) {
		steps.add(s);
	}

	private void go() {
		// Sixty seconds for the whole chain of steps, not for each step.
		delayTestFinish(60000);
		new Timer() {
			public void run() {
				if (steps.isEmpty()) {
					finishTest();
					return;
				}
				try {
					// A step that is not ready stays at the head and is polled again 50 ms later,
					// so steps never run out of order.
					if (steps.get(0).ready()) steps.remove(0).run();
				} catch (Throwable e) {
					// The message reports how many steps were still queued.
					fail(steps.size() + " steps before the end: " + e);
				}
				schedule(50);
			}
		}.schedule(50);
	}

	private static boolean has(ListBox box, String text) {
		for (int i = 0; i < box.getItemCount(); i++)
			if (box.getItemText(i).equals(text)) return true;
		return false;
	}

	private static void pick(ListBox box, String text) {
		for (int i = 0; i < box.getItemCount(); i++)
			if (box.getItemText(i).equals(text)) box.setSelectedIndex(i);
		// Setting the index in code fires no change handler, hence the native event. If no item
		// matches, the previous selection stays.
		DomEvent.fireNativeEvent(Document.get().createChangeEvent(), box);
	}

	/** The dialogs on the page whose text contains the given text. */
	private static Element dialog(String text) {
		NodeList<Element> divs = Document.get().getBody().getElementsByTagName("div");
		// Scans from the end, so among matching dialogs the one added last to the page is
		// returned.
		for (int i = divs.getLength() - 1; i >= 0; i--)
			if ((divs.getItem(i).getClassName().contains("gwt-DialogBox")) && divs.getItem(i).getInnerText().contains(text)) return divs.getItem(i);
		return null;
	}

	private static void press(Element dialog, String button) {
		NodeList<Element> bs = dialog.getElementsByTagName("button");
		for (int i = 0; i < bs.getLength(); i++)
			if (bs.getItem(i).getInnerText().equals(button))
				bs.getItem(i).dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	/** Waits for the alert with that text and closes it. */
	private void alert(final String text) {
		step(new Step() {
			public boolean ready() {
				return dialog(text) != null;
			}

			public void run() {
				press(dialog(text), "OK");
			}
		});
	}

	private void then(final Runnable r) {
		step(new Step() {
			public boolean ready() {
				return true;
			}

			public void run() {
				r.run();
			}
		});
	}

	private void when(final String what, final ListBox box, final Runnable r) {
		step(new Step() {
			public boolean ready() {
				return has(box, what);
			}

			public void run() {
				r.run();
			}
		});
	}

	private void chooseSource(final String source, final String config) {
		// Waits for "SpeciesDB", whatever source is asked for, as the sign that the source list
		// has loaded.
		when("SpeciesDB", sources, new Runnable() {
			public void run() {
				pick(sources, source);
			}
		});
		if (config != null) when(config, configurations, new Runnable() {
			public void run() {
				assertTrue(newProps.isEnabled() && delProps.isEnabled());
				pick(configurations, config);
			}
		});
	}

	private void editorShows(final String text) {
		step(new Step() {
			public boolean ready() {
				// This step only waits; it has no action of its own.
				return editor.getText().contains(text);
			}

			public void run() {
			}
		});
	}

	/** The sources of the scope, a source's configurations, one configuration's XML; none for a source. */
	public void testListAndShowConfigurations() {
		load();
		chooseSource("SpeciesDB", "species-taxa");
		editorShows("<sourcename>SpeciesDB</sourcename>");
		then(new Runnable() {
			public void run() {
				assertTrue(has(sources, "OccurrencesDB"));
				pick(sources, "OccurrencesDB");
			}
		});
		// OccurrencesDB has no configurations, so choosing it raises this alert.
		alert("No properties for the selected database found. Please create new");
		then(new Runnable() {
			public void run() {
				assertEquals(0, configurations.getItemCount());
				assertTrue(newProps.isEnabled());
			}
		});
		go();
	}

	/** Create a configuration (an empty name changes nothing), save it, change it, remove it (no keeps it). */
	public void testCreateChangeRemoveConfiguration() {
		load();
		chooseSource("SpeciesDB", "species-taxa");
		then(new Runnable() {
			public void run() {
				newProps.click();
				// Cancel empties the text, so no configuration is added and the count stays at 1.
				press(dialog("New Configuration name"), "Cancel");
				assertEquals(1, configurations.getItemCount());
				newProps.click();
				Element box = dialog("New Configuration name").getElementsByTagName("input").getItem(0);
				// The input is a raw DOM element, so its value property is set directly.
				box.setPropertyString("value", "nightly");
				press(dialog("New Configuration name"), "OK");
				assertEquals("nightly", configurations.getItemText(configurations.getSelectedIndex()));
				assertTrue(editor.getText().contains("<propsname>nightly</propsname>"));
				saveProps.click();
			}
		});
		// A first save of a new configuration reports "on server". A later save of a stored one
		// reports "on IS", which is how the last test tells an update from a create.
		alert("Successfully updated the settings on server!");
		chooseSource("SpeciesDB", "nightly");
		editorShows("<propsname>nightly</propsname>");
		then(new Runnable() {
			public void run() {
				editor.setText("<DBProps><sourcename>SpeciesDB</sourcename><propsname>nightly</propsname><table><name>changed</name></table></DBProps>");
				saveProps.click();
			}
		});
		alert("Successfully updated the settings on IS!");
		chooseSource("SpeciesDB", "nightly");
		editorShows("<name>changed</name>");
		then(new Runnable() {
			public void run() {
				delProps.click();
				// No leaves the configuration in place; only the Yes that follows removes it.
				press(dialog("Confirm deletion"), "No");
				delProps.click();
				press(dialog("Confirm deletion"), "Yes");
			}
		});
		alert("Successfully removed the settings from the IS!");
		chooseSource("SpeciesDB", "species-taxa");
		then(new Runnable() {
			public void run() {
				assertFalse(has(configurations, "nightly"));
			}
		});
		go();
	}

	/** A new configuration left unsaved, then a stored one picked: Save updates the picked one instead of creating it again. */
	public void testSaveAfterPickingAStoredConfigurationUpdatesIt() {
		load();
		chooseSource("SpeciesDB", "species-taxa");
		// Waits until the stored configuration's XML is shown before creating the draft.
		editorShows("<name>taxa</name>");
		then(new Runnable() {
			public void run() {
				newProps.click();
				dialog("New Configuration name").getElementsByTagName("input").getItem(0).setPropertyString("value", "draft");
				press(dialog("New Configuration name"), "OK");
				pick(configurations, "species-taxa");
			}
		});
		editorShows("<name>taxa</name>");
		then(new Runnable() {
			public void run() {
				saveProps.click();
			}
		});
		alert("Successfully updated the settings on IS!");
		go();
	}

	private TextBox box(int row) {
		return (TextBox) form.getWidget(row, 1);
	}

	private Button button(int i) {
		// The form's parent is the panel, whose widget 2 is the button row: 0 Create, 1 Update, 2
		// Delete.
		return (Button) ((HorizontalPanel) ((DBResourcesPanel) form.getParent()).getWidget(2)).getWidget(i);
	}

	/** A picked source fills the form; create, update and delete change the IS; bad input is refused. */
	public void testManageDatabaseSources() {
		load();
		when("OccurrencesDB", dbSources2, new Runnable() {
			public void run() {
				assertTrue(has(dbTypes, "postgres"));
				pick(dbSources2, "SpeciesDB");
				assertEquals("SpeciesDB", box(0).getText());
				assertEquals("postgres", dbTypes.getValue(dbTypes.getSelectedIndex()));
				assertEquals("localhost", box(2).getText());
				assertEquals("9", box(3).getText());
				assertEquals("6", box(4).getText());
				box(0).setText("");
				button(0).click();
			}
		});
		alert("Please give the name of the database source.");
		then(new Runnable() {
			public void run() {
				box(0).setText("TestDB");
				// The name is filled in now, so the check reaches the version parse and fails on
				// "x".
				box(3).setText("x");
				button(0).click();
			}
		});
		alert("The version major and minor must be numbers.");
		then(new Runnable() {
			public void run() {
				box(3).setText("1");
				button(0).click();
			}
		});
		alert("Created resource on IS");
		when("TestDB", dbSources2, new Runnable() {
			public void run() {
				box(2).setText("db.example.org");
				box(5).setText("ann");
				button(1).click();
			}
		});
		alert("Updated resource on IS");
		step(new Step() {
			public boolean ready() {
				// Waits until the alert is gone and the reloaded list holds TestDB, since done
				// reloads only after showing its alert.
				return dialog("Updated") == null && has(dbSources2, "TestDB");
			}

			public void run() {
				// The host is cleared first, so the next assertion passes only if the pick refills
				// it from the reloaded source.
				box(2).setText("");
				pick(dbSources2, "TestDB");
				assertEquals("db.example.org", box(2).getText());
				button(2).click();
			}
		});
		alert("Deleted resource from IS");
		step(new Step() {
			public boolean ready() {
				// Waits for the reload after the delete to drop TestDB.
				return !has(dbSources2, "TestDB");
			}

			public void run() {
				assertTrue(has(dbSources2, "SpeciesDB"));
			}
		});
		go();
	}
}
