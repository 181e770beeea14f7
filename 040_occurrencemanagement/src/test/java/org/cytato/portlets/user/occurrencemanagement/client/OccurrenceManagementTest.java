/*
 * Runs the GWT client in a browser test. One OccurrenceApplicationController is started on the
 * first setup and shared by all tests. Each test reaches widgets through the card panel by card
 * and item index, fires bus events or clicks buttons, and then waits with a polling timer for
 * asynchronous server answers before it asserts. Because the controller is static, tests see each
 * other's effects, such as a computation that an earlier test added to the grid.
 */
package org.cytato.portlets.user.occurrencemanagement.client;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.WindowManager;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Date;
import java.util.HashMap;

import org.cytato.portlets.user.csvimportwizard.client.ImportWizard;
import org.cytato.portlets.user.occurrencemanagement.client.ConstantsPortletOccurrence.HeaderOccurrenceMenuItem;
import org.cytato.portlets.user.occurrencemanagement.client.dialog.DialogCreateNewComputation;
import org.cytato.portlets.user.occurrencemanagement.client.event.DetailsComputationSelectedEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.ImportOccurrencesEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.NewComputationEvent;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.DetailsPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.GxtCardLayoutMainPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.JobGridPanel;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.OperatorsPanel;
import org.cytato.portlets.user.occurrencemanagement.shared.ComputationModel;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationStatus;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;

/** The Occurrence Management client with its RPC servlet, as the entry point starts it. */
public class OccurrenceManagementTest extends GWTTestCase {

	/**
	 * Static, so the whole interface is built only once, on the first gwtSetUp, and every later
	 * test reuses it.
	 */
	private static OccurrenceApplicationController controller;
	private static GxtCardLayoutMainPanel cards;

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.occurrencemanagement.OccurrenceManagementJUnit";
	}

	@Override
	protected void gwtSetUp() {
		if (controller == null) {
			controller = new OccurrenceApplicationController();
			controller.go(RootPanel.get());
			// The tests assume item 1 of the main panel is the card container that all card
			// lookups go through.
			cards = (GxtCardLayoutMainPanel) controller.getMainPanel().getItem(1);
		}
	}

	/**
	 * Returns item number item of card number card. As the tests cast them, card 0 holds the
	 * imported list, card 1 the operators, and card 2 the computations, with their details at item
	 * 1.
	 */
	private Object card(int card, int item) {
		return ((LayoutContainer) cards.getItem(card)).getItem(item);
	}

	private interface Check {
		boolean done();
	}

	/** Runs then once check holds (polled), failing after 20 s. */
	private void when(final Check check, final Runnable then) {
		// Marks the test as asynchronous with a 20000 ms deadline. Checks run every 100 ms, so
		// about 200 checks at most happen before the test fails on timeout.
		delayTestFinish(20000);
		new Timer() {
			public void run() {
				if (!check.done()) {
					// Not ready yet: schedule another check in 100 ms and return without running
					// the continuation.
					schedule(100);
					return;
				}
				then.run();
			}
		}.schedule(100);
	}

	private static void click(Button b) {
		// Fires the Select event directly, which runs the button's selection listeners the way a
		// user click would, without going through the browser DOM.
		b.fireEvent(Events.Select, new ButtonEvent(b));
	}

	public void testGoLoadsListsAndHeaderSwitchesCards() {
		final OperatorsPanel operators = (OperatorsPanel) card(1, 0);
		when(new Check() {
			public boolean done() {
				// The operators list arrives asynchronously, so the test waits for its first row.
				return operators.getGrid().getStore().getCount() > 0;
			}
		}, new Runnable() {
			public void run() {
				// Expects four operators from the server and both job grids no longer masked by
				// the time the operators have loaded.
				assertEquals(4, operators.getGrid().getStore().getCount());
				assertFalse(((JobGridPanel) card(0, 0)).isMasked());
				assertFalse(((JobGridPanel) card(2, 0)).isMasked());
				// Header buttons are found by the component id "menu-" followed by the item name,
				// and a click must make the matching card active.
				click((Button) com.extjs.gxt.ui.client.widget.ComponentManager.get().get("menu-Operators"));
				assertEquals(HeaderOccurrenceMenuItem.Operators, cards.getActivePanel());
				click((Button) com.extjs.gxt.ui.client.widget.ComponentManager.get().get("menu-Computations"));
				assertEquals(HeaderOccurrenceMenuItem.Computations, cards.getActivePanel());
				finishTest();
			}
		});
	}

	public void testWizardCompletedReloadsImported() {
		final JobGridPanel loaded = (JobGridPanel) card(0, 0);
		// The event must open the CSV import wizard as the active window.
		OccurrenceApplicationController.getEventBus().fireEvent(new ImportOccurrencesEvent());
		ImportWizard wizard = (ImportWizard) WindowManager.get().getActive();
		assertTrue(wizard.isVisible());
		wizard.hide();
		// Calls the first wizard listener's completed directly to simulate a finished import. The
		// imported grid must mask at once while it reloads and unmask when the new list arrives.
		wizard.getWizardListeners().get(0).completed();
		assertTrue(loaded.isMasked());
		when(new Check() {
			public boolean done() {
				return !loaded.isMasked();
			}
		}, new Runnable() {
			public void run() {
				finishTest();
			}
		});
	}

	public void testEmptyNameSendsNothing() {
		Operator count = new Operator();
		count.setId("COUNT_RECORDS");
		count.setName("COUNT_RECORDS");
		count.setCategory(new org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.OperatorCategory("STATISTICS", "", ""));
		// Opens the new-computation dialog for a parameterless operator built locally, so the test
		// does not depend on the server's list.
		OccurrenceApplicationController.getEventBus().fireEvent(new NewComputationEvent(count));
		final DialogCreateNewComputation dialog = (DialogCreateNewComputation) WindowManager.get().getActive();
		final JobGridPanel computations = (JobGridPanel) card(2, 0);
		// Row count before submitting, so the new computation is expected at exactly this index.
		final int before = computations.getGrid().getStore().getCount();
		// With the name empty, OK must keep the dialog open and send nothing, so the computations
		// grid stays unmasked.
		click(dialog.getButtonById("ok"));
		assertTrue(dialog.isVisible());
		assertFalse(computations.isMasked());
		((TextField<?>) ((com.extjs.gxt.ui.client.widget.form.FormPanel) dialog.getItem(0)).getItem(0)).setRawValue("counted");
		// Once the first field of the dialog's form holds "counted", OK closes the dialog and the
		// computation must appear at index before, under that name.
		click(dialog.getButtonById("ok"));
		assertFalse(dialog.isVisible());
		when(new Check() {
			public boolean done() {
				return computations.getGrid().getStore().getCount() > before;
			}
		}, new Runnable() {
			public void run() {
				assertEquals("counted", computations.getGrid().getStore().getAt(before).getName());
				finishTest();
			}
		});
	}

	/** A reload of the list (as the timer polls) keeps the selected row selected, so its actions still find it. */
	public void testReloadKeepsTheSelection() {
		// Waits for a loaded, unmasked computations list before touching the selection.
		final JobGridPanel computations = (JobGridPanel) card(2, 0);
		when(new Check() {
			public boolean done() {
				return computations.getGrid().getStore().getCount() > 0 && !computations.isMasked();
			}
		}, new Runnable() {
			public void run() {
				final String id = computations.getGrid().getStore().getAt(0).getId();
				// Selects only the first row; its id is saved first so it can be compared after
				// the reload.
				computations.getGrid().getSelectionModel().select(0, false);
				// refresh must mask the grid at once and reload it; the selection has to survive
				// the new rows.
				computations.refresh();
				assertTrue(computations.isMasked());
				when(new Check() {
					public boolean done() {
						return !computations.isMasked();
					}
				}, new Runnable() {
					public void run() {
						// Compared by id, because the reloaded row may be a different object from
						// the one selected before.
						assertEquals(id, computations.getGrid().getSelectionModel().getSelectedItem().getId());
						finishTest();
					}
				});
			}
		});
	}

	public void testDetailsShowTheModel() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("value", "Thunnus");
		// Builds a running computation with one parameter; each value passed here must appear in
		// the details HTML.
		ComputationModel c = new ComputationModel("C7", "tuna", "FILTER_BY_VALUE", "only tuna", "FILTERS", parameters, ElaborationType.COMPUTATION,
				new Date(), null);
		OccurrenceApplicationController.getEventBus().fireEvent(
				new DetailsComputationSelectedEvent(new JobOccurrencesModel("C7", "tuna", ElaborationType.COMPUTATION, ElaborationStatus.RUNNING, c,
						new Date(), null)));
		// No wait is needed: firing the event fills the details panel, item 1 of card 2, before
		// this line runs.
		String html = ((DetailsPanel) card(2, 1)).getHtml().getHtml();
		// Each expected string is also the assertion message, so a failure names the missing
		// value.
		for (String s : new String[] { "tuna", "FILTER_BY_VALUE", "FILTERS", "only tuna", "Thunnus", "RUNNING" })
			assertTrue(s, html.contains(s));
	}
}
