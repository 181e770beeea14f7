/*
 * Runs the portlet's grid and the deploy wizard in a GWT test module with its RPC servlet,
 * checking grid rows, context-menu states and a full deploy. The asynchronous tests call
 * delayTestFinish, then chain their checks through when(). when() polls a condition every 100 ms
 * and runs the next step once it holds, and the last step calls finishTest.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy.DeployWizard;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationStatus;

/** The Web Application Management client with its RPC servlet, over the IS and VRE management stand-ins. */
public class WebApplicationManagementGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.webapplicationmanagementportlet.WebApplicationManagementJUnit";
	}

	private interface Check {
		boolean done();
	}

	/** Runs THEN once CHECK holds (polled), failing after 40 s. */
	private void when(final Check check, final Runnable then) {
		new Timer() {
			// Counts the re-schedules; after 400 tries of 100 ms, about 40 s, the test fails.
			int tries;

			@Override
			public void run() {
				if (check.done())
					then.run();
				else if (++tries > 400)
					fail("timed out");
				else
					schedule(100);
			}
		}.schedule(100);
	}

	public void testGridShowsInstancesAndMenuFollowsStatus() {
		final WebApplicationManagementPortlet portlet = new WebApplicationManagementPortlet();
		portlet.createGridPanel();
		portlet.mainPanel.setPixelSize(800, 400);
		RootPanel.get().add(portlet.mainPanel);
		portlet.loadApplicationList();
		// Gives the asynchronous test 60 s before GWT fails it.
		delayTestFinish(60000);
		when(() -> portlet.grid.getStore().getCount() > 0, () -> {
			Grid<WebApplicationInstanceShortInformation> grid = portlet.grid;
			String text = grid.getView().getBody().dom.getInnerText();
			// The grid body text must contain both application names and n/a.
			assertTrue(text, text.contains("Notebook") && text.contains("Shared notebook") && text.contains("n/a"));
			WebApplicationInstanceShortInformation ready = null;
			// Keeps the last READY instance in store order.
			for (WebApplicationInstanceShortInformation i : grid.getStore().getModels())
				if (i.getStatus() == WebApplicationStatus.READY)
					ready = i;
			grid.getSelectionModel().select(ready, false);
			Menu menu = grid.getContextMenu();
			menu.showAt(10, 10);
			// With a READY row selected, the first menu item is off and the second is on.
			assertFalse(menu.getItem(0).isEnabled());
			assertTrue(menu.getItem(1).isEnabled());
			// Item 3 has a submenu whose first entry shows the instance's first endpoint.
			Menu endpoints = ((MenuItem) menu.getItem(3)).getSubMenu();
			assertEquals(ready.getEndPoints().get(0), ((MenuItem) endpoints.getItem(0)).getHtml());
			menu.hide();
			finishTest();
		});
	}

	/**
	 * Runs without delayTestFinish, since nothing here waits for the server; with no row selected,
	 * items 0 and 5 must be disabled.
	 */
	public void testMenuWithNoRowSelected() {
		WebApplicationManagementPortlet portlet = new WebApplicationManagementPortlet();
		portlet.createGridPanel();
		Menu menu = portlet.grid.getContextMenu();
		menu.showAt(10, 10);
		assertFalse(menu.getItem(0).isEnabled());
		assertFalse(menu.getItem(5).isEnabled());
		menu.hide();
	}

	private static void click(Button button) {
		// Fires Select as a click would, which runs the button's SelectionListener.
		button.fireEvent(Events.Select, new ButtonEvent(button));
	}

	private static Grid<?> grid(LayoutContainer card) {
		// Searches only FormPanels that are direct items of the card, and returns the first Grid
		// found or null.
		for (Component c : card.getItems())
			if (c instanceof FormPanel)
				for (Component g : ((FormPanel) c).getItems())
					if (g instanceof Grid)
						return (Grid<?>) g;
		return null;
	}

	public void testWizardDeploysOnTheCheckedNode() {
		final DeployWizard wizard = new DeployWizard();
		wizard.show();
		ToolBar bar = (ToolBar) wizard.getBottomComponent();
		// Item 1 is the FillToolItem between Back and Next, matching the order in which
		// WizardWindow adds them.
		final Button back = (Button) bar.getItem(0), next = (Button) bar.getItem(2);
		// Wizard items 0 and 1 are the application card and the node card.
		final Grid<?> apps = grid((LayoutContainer) wizard.getItem(0)), nodes = grid((LayoutContainer) wizard.getItem(1));
		delayTestFinish(60000);
		// Waits for at least two applications, selects them all and moves to the node card.
		when(() -> apps.getStore().getCount() > 1, () -> {
			apps.getSelectionModel().selectAll();
			assertTrue(next.isEnabled());
			click(next);
			when(() -> nodes.getStore().getCount() > 0, () -> {
				// On the node card, Next reads Deploy and stays off until a node is picked.
				assertFalse(next.isEnabled());
				assertEquals("Deploy", next.getHtml());
				assertTrue(back.isEnabled());
				nodes.getSelectionModel().select(0, false);
				assertTrue(next.isEnabled());
				click(next);
				// Waits for the deploy card's completion text; Next then reads Close, and clicking
				// it hides the wizard.
				when(() -> wizard.getElement().getInnerText().contains("Deploy complete."), () -> {
					assertEquals("Close", next.getHtml());
					click(next);
					assertFalse(wizard.isVisible());
					finishTest();
				});
			});
		});
	}
}
