/*
 * GWT tests of the WAR Management portlet. One test builds only the grid and fires the remove item
 * of its context menu with no row selected, expecting no delete window. The other test loads the
 * whole module into a host div and runs a repeating 200 ms timer as a step machine. Once the grid
 * shows two WARs, it checks them and checks that the upload wizard refuses an empty name. It then
 * removes "Maps" and waits for the grid to drop to one row with a finished progress bar. A step
 * moves on only when the store count it waits for is reached, so the asynchronous RPC results are
 * polled, not awaited.
 */
package org.cytato.portlets.user.warmanagementportlet.client;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentManager;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.WindowManager;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;

import org.cytato.portlets.user.warmanagementwidget.client.upload.WarUploadWizard;

/** The WAR Management portlet as its JSP loads it, against its RPC servlets and the IS and Software Gateway stand-ins. */
public class WarManagementGwtTest extends GWTTestCase {

	private WarManagementPortlet portlet;
	private ProgressBar bar;

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.warmanagementportlet.WarManagementPortletTest";
	}

	/**
	 * Only visible windows are matched, by their text, so a hidden window with the same text is
	 * not returned.
	 */
	private static Window window(String text) {
		for (Window w : WindowManager.get().getWindows())
			if (w.isVisible() && w.getElement().getInnerText().contains(text))
				return w;
		return null;
	}

	/**
	 * Finds the registered progress bar whose element lies inside the window, or null if there is
	 * none.
	 */
	private static ProgressBar bar(Window w) {
		for (ProgressBar bar : ComponentManager.get().<ProgressBar>get(ProgressBar.class))
			if (w.getElement().isOrHasChild(bar.getElement()))
				return bar;
		return null;
	}

	/**
	 * Index of the named WAR in the grid store, or -1 when it is absent.
	 */
	private int row(String name) {
		for (int i = 0; i < portlet.grid.getStore().getCount(); i++)
			if (name.equals(portlet.grid.getStore().getAt(i).getName()))
				return i;
		return -1;
	}

	public void testRemoveWithNoRowSelected() {
		WarManagementPortlet p = new WarManagementPortlet();
		p.createGridPanel();
		Menu menu = p.grid.getContextMenu();
		// Item 1 of the context menu is treated as the remove item.
		MenuItem remove = (MenuItem) menu.getItem(1);
		remove.fireEvent(Events.Select, new MenuEvent(menu, remove));
		assertNull(window("Deleting the selected WAR"));
	}

	public void testListRefuseEmptyNameAndRemove() {
		// The module attaches to a div with this id, so the div must exist before onModuleLoad
		// runs.
		Document.get().getBody().appendChild(Document.get().createDivElement()).<com.google.gwt.dom.client.Element>cast().setId("WarManagementPortlet");
		portlet = new WarManagementPortlet();
		portlet.onModuleLoad();
		// Keeps the asynchronous test open for up to 60 seconds while the timer polls.
		delayTestFinish(60000);
		new Timer() {
			int step;

			@Override
			public void run() {
				try {
					next();
				} catch (Throwable e) {
					// Cancelling before rethrowing keeps the timer from running the failing step
					// again, and the message names the step that was reached.
					cancel();
					throw new RuntimeException("step " + step + ": " + e, e);
				}
			}

			private void next() {
				if (step == 0 && portlet.grid.getStore().getCount() == 2) {
					assertTrue("Catalogue", row("Catalogue") >= 0);
					assertEquals("2.0.1", portlet.grid.getStore().getAt(row("Maps")).getVersion());
					WarUploadWizard wizard = new WarUploadWizard();
					wizard.show();
					Button upload = null;
					for (Component c : wizard.getButtonBar().getItems())
						if (c instanceof Button && "Upload".equals(((Button) c).getHtml()))
							upload = (Button) c;
					// The click fires with the application name left empty.
					upload.fireEvent(Events.Select, new ButtonEvent(upload));
					assertNotNull("refusal", window("Please enter the application name."));
					// The refusal and the wizard are closed before the remove step. That step
					// still requires two rows, which shows that nothing was uploaded.
					window("Please enter the application name.").hide();
					wizard.hide();
					step = 1;
				} else if (step == 1 && portlet.grid.getStore().getCount() == 2) {
					// Passing false replaces the selection instead of adding to earlier rows.
					portlet.grid.getSelectionModel().select(row("Maps"), false);
					Menu menu = portlet.grid.getContextMenu();
					MenuItem remove = (MenuItem) menu.getItem(1);
					remove.fireEvent(Events.Select, new MenuEvent(menu, remove));
					// The bar is kept in a field because step 2 checks it on a later tick.
					bar = bar(window("Deleting the selected WAR"));
					assertNotNull("progress box", bar);
					step = 2;
				} else if (step == 2 && portlet.grid.getStore().getCount() == 1) {
					assertEquals(-1, row("Maps"));
					// 1.0 is the full bar once the delete has completed.
					assertEquals(1.0, bar.getValue());
					assertTrue(bar.getElement().getInnerText(), bar.getElement().getInnerText().contains("Delete complete."));
					cancel();
					finishTest();
				}
			}
		}.scheduleRepeating(200);
	}
}
