/*
 * Drives the Species Discovery page end to end inside a GWT test. It mounts the host div, loads
 * the module and runs a search, then walks the result views, the occurrences window, the map
 * viewer and its save through a chain of Steps. steps() polls every 100 ms and runs each Step only
 * once its ready() check passes, so each asynchronous RPC answer arrives before the next
 * assertions. window() finds the visible dialogs by exact class, and click() fires GXT select
 * events on buttons. The saves list is filled by the save handler and read by the last Step's
 * ready() check.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.WindowManager;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.gcubegisviewer.client.CytaToGisViewer;
import org.cytato.portlets.user.gcubegisviewer.client.event.SaveEvent;
import org.cytato.portlets.user.gcubegisviewer.client.event.SaveHandler;

/** Species Discovery as its page loads it, against its RPC servlets and the species manager stand-in. */
public class SpeciesDiscoveryGwtTest extends GWTTestCase {

	/**
	 * A stage of the chain: ready() is polled until it returns true, then run() is called once and
	 * the chain moves on to the next stage.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	private SpeciesDiscovery app;
	private SpeciesResultsPanel panel;
	private final List<String> saves = new ArrayList<String>();

	@Override
	public String getModuleName() {
		return "org.cytato.application.speciesmanagement.speciesdiscovery.SpeciesDiscoveryTest";
	}

	/**
	 * GWT waits up to 60 s for finishTest. The timer checks the current step on each tick and
	 * advances the index only after that step's run(); after the last step it cancels itself and
	 * finishes. A step that never becomes ready makes the test fail on that timeout instead of
	 * hanging.
	 */
	private void steps(final Step... steps) {
		delayTestFinish(60000);
		new Timer() {
			// Index of the next step to run, starting at 0 as an int field.
			int i;

			@Override
			public void run() {
				// An empty steps array also ends here, on the first tick.
				if (i == steps.length) {
					cancel();
					finishTest();
				} else if (steps[i].ready())
					steps[i++].run();
			}
		}.scheduleRepeating(100);
	}

	/**
	 * Returns the first visible window whose class is exactly type, so subclasses don't match. It
	 * returns null while no such window is shown, which the ready() checks treat as not ready.
	 */
	private static Window window(Class<?> type) {
		for (Window w : WindowManager.get().getWindows())
			if (w.isVisible() && w.getClass() == type)
				return w;
		return null;
	}

	/**
	 * Fires the Select event a user click would trigger, so the button's listeners run
	 * synchronously.
	 */
	private static void click(Button button) {
		button.fireEvent(Events.Select, new ButtonEvent(button));
	}

	public void testSearchViewsOccurrencesAndMap() {
		// The module renders into the element with id SpeciesDiscovery, so that element has to
		// exist before onModuleLoad.
		Document.get().getBody().appendChild(Document.get().createDivElement()).<com.google.gwt.dom.client.Element> cast().setId("SpeciesDiscovery");
		app = new SpeciesDiscovery();
		app.onModuleLoad();
		panel = app.resultsPanel;
		// A search with no term is expected only to set the status prompt.
		app.search();
		assertEquals("Insert a search term", app.status.getHtml());
		app.term.setValue("Thunnus");
		app.search();
		steps(new Step() {
			public boolean ready() {
				return app.store.getCount() == 2;
			}

			public void run() {
				assertEquals("Thunnus thynnus", app.store.getAt(0).get("scientificName"));
				click(panel.descriptiveGridViewButton);
				assertSame(panel.descriptiveGridView, panel.currentView);
				assertTrue(panel.actionButton.isEnabled());
				// Item 3 of the results toolbar switches to the image view, in which the action
				// button is disabled.
				click((Button) ((ToolBar) panel.getTopComponent()).getItem(3));
				assertSame(panel.imageGridView, panel.currentView);
				assertFalse(panel.actionButton.isEnabled());
				click(panel.classicGridViewButton);
				assertTrue(panel.actionButton.isEnabled() && panel.classicGridView.isVisible() && !panel.imageGridView.isVisible());
				// With both rows selected, the occurrences window loads the points of both
				// results, 5 in all.
				panel.classicGridView.grid.getSelectionModel().selectAll();
				panel.openOccurenceWindow();
			}
		}, new Step() {
			public boolean ready() {
				// The store fills asynchronously, so the window counts as ready only once it
				// exists and holds all 5 points.
				OccurrencesWindow w = (OccurrencesWindow) window(OccurrencesWindow.class);
				return w != null && w.store.getCount() == 5;
			}

			public void run() {
				OccurrencesWindow w = (OccurrencesWindow) window(OccurrencesWindow.class);
				assertEquals("Occurrences: 5 of 5 points", w.getHeadingHtml());
				assertEquals("TA-0002", w.store.getAt(4).get("catalogNumber"));
				w.hide();
				panel.showOccurrencesMap();
			}
		}, new Step() {
			public boolean ready() {
				CytaToGisViewer v = (CytaToGisViewer) window(CytaToGisViewer.class);
				// The viewer counts as ready once it holds its two items, the grids whose stores
				// run() checks.
				return v != null && v.getItemCount() == 2;
			}

			public void run() {
				CytaToGisViewer v = (CytaToGisViewer) window(CytaToGisViewer.class);
				assertEquals(2, ((Grid<?>) v.getItem(0)).getStore().getCount());
				assertEquals(5, ((Grid<?>) v.getItem(1)).getStore().getCount());
				v.addSaveHandler(new SaveHandler() {
					public void onSave(SaveEvent event) {
						saves.add("save");
					}

					public void onSaveSuccess(SaveEvent event) {
						saves.add("success");
					}

					public void onSaveFailure(SaveEvent event) {
						saves.add("failure " + event);
					}
				});
				// Item 0 is the save button. onSave fires synchronously, so saves[0] is "save" at
				// once, while the success callback comes later and is awaited by the next step.
				click((Button) ((ToolBar) v.getTopComponent()).getItem(0));
				assertEquals("save", saves.get(0));
			}
		}, new Step() {
			public boolean ready() {
				return saves.size() == 2;
			}

			public void run() {
				assertEquals("success", saves.get(1));
			}
		});
	}
}
