/*
 * Drives the Code List Management client in a browser test module against its RPC services and
 * upload servlet. Tests that wait on the server go through steps(), which polls a chain of Step
 * objects on a timer. Each step runs once, in order, as soon as its ready() returns true, and the
 * test finishes after the last one. The helpers find DOM elements by tag and visible text and fire
 * synthetic click and change events. They reach the open item's grid through fixed component
 * positions, so they depend on the page's labels and layout.
 */
package org.cytato.portlets.user.codelistmanagement.client.tstree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.csv.exportwizard.CSVExportWizardConfiguration;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVConfigCard;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.data.TSBasket;
import org.cytato.portlets.user.codelistmanagement.client.data.TSTreeItem;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.column.ColumnTriggerField;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSGenericColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.exportwizard.ExportConfigCard;
import org.cytato.portlets.user.codelistmanagement.client.exportwizard.ExportStatus;
import org.cytato.portlets.user.codelistmanagement.client.exportwizard.ExportWizardConfiguration;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard.ColumnMapPanel;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.UIObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.tree.TreeNode;

/** The Code List Management application as its page loads it, against its RPC services and data servlets. */
public class CodeListManagementGwtTest extends GWTTestCase {

	/**
	 * One stage of an asynchronous scenario: ready() is polled until it returns true, and then
	 * run() is called exactly once.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	/**
	 * Names the GWT module the test harness compiles and loads for every test in this class.
	 */
	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.codelistmanagement.CodeListManagementTest";
	}

	/**
	 * Keeps the test open for up to 60 s and polls every 100 ms. With no steps, the first tick
	 * finishes the test. After the last run() returns, finishTest is called on the next tick, not
	 * the same one.
	 */
	private void steps(final Step... steps) {
		delayTestFinish(60000);
		new Timer() {
			// i indexes the next step to run; ticks counts every tick of the whole chain, not just
			// the ticks of the current step.
			int i, ticks;

			@Override
			public void run() {
				// A limit of 400 ticks at 100 ms each gives the whole chain 40 s, which ends
				// before the 60 s finish delay. A stuck step therefore reports its own message
				// instead of a plain timeout.
				if (++ticks > 400) {
					cancel();
					// The failure message shows the one-based number of the waiting step, then the
					// child counts of the CSV, curation and code list baskets, then the page text.
					throw new RuntimeException("stuck before step " + (i + 1) + ": " + TSTree.getInstance().csvBasket.getChildNodes().length + "/" + TSTree.getInstance().curationBasket.getChildNodes().length + "/" + TSTree.getInstance().clBasket.getChildNodes().length + " " + page());
				}
				if (i == steps.length) {
					cancel();
					finishTest();
				} else if (steps[i].ready())
					steps[i++].run();
			}
		}.scheduleRepeating(100);
	}

	/**
	 * Does a linear search of the direct children and returns the first one whose text matches, or
	 * null. Every child is cast to TreeNode.
	 */
	private static TreeNode child(TreeNode node, String text) {
		for (Node c : node.getChildNodes())
			if (text.equals(((TreeNode) c).getText()))
				return (TreeNode) c;
		return null;
	}

	/** The first element of the tag whose text is the given one. */
	private static Element element(String tag, String text) {
		// Reads the text content instead of the inner text, and treats non-breaking spaces as
		// plain spaces before trimming. A label padded with such spaces still matches its plain
		// text.
		NodeList<Element> elements = Document.get().getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++)
			if (text.equals(elements.getItem(i).getPropertyString("textContent").replace('\u00a0', ' ').trim()))
				return elements.getItem(i);
		// Fails with the page text instead of returning null, so a missing label shows what was on
		// screen.
		throw new AssertionError("no " + tag + " " + text + " in " + page());
	}

	private static boolean enabled(String button) {
		// Checks only the first button with this label, read through the DOM disabled property.
		return !element("button", button).getPropertyBoolean("disabled");
	}

	private static void click(Element element) {
		// Builds a synthetic click at coordinates 0,0 with no modifier keys and dispatches it on
		// the element itself, so the element's own listeners run.
		element.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	/** The cell of the open item's grid. */
	private static Element cell(int row, int col) {
		// The cell is the column's DOM child of the grid row element, so row and column are
		// zero-based positions in the rendered row.
		return Element.as(grid().getRowElement(row).getChild(col));
	}

	private static GridPanel grid() {
		// The grid is expected as the first component of the DataGridPanel's second component. A
		// change to that panel's layout breaks every grid lookup here.
		return (GridPanel) ((Panel) DataGridPanel.getInstance().getComponent(1)).getComponent(0);
	}

	/** Opens the column's configuration by a click on its header, chooses the type and accepts. */
	private static void configure(String column, String typeLabel, String typeValue) {
		click(element("b", column));
		// Finds the type selector as the parent of the option showing typeLabel; typeValue must be
		// one of that selector's option values.
		SelectElement type = element("option", typeLabel).getParentElement().cast();
		type.setValue(typeValue);
		// Setting the value alone fires no listener, so a change event is sent before Accept is
		// clicked.
		type.dispatchEvent(Document.get().createChangeEvent());
		click(element("button", "Accept"));
	}

	private static String page() {
		// Returns the visible text of the portlet's root div. The steps wait on it and failure
		// messages quote it.
		return RootPanel.get(CodeListManagementPortlet.DIV_ID).getElement().getInnerText();
	}

	/** The import wizard's configuration card and the export wizard's options card fill their status objects. */
	public void testWizardCardsFillTheirStatus() {
		// Two server chains run at the same time. One uploads a file and sets up the import
		// configuration card; the other opens the first listed CSV and sets up the export options
		// card. The single step waits until both have filled their status.
		final CSVImportStatus importStatus = new CSVImportStatus();
		final ExportStatus exportStatus = new ExportStatus(null);
		CodeListManagementPortlet.csvService.createImportTicket(new Callback<Long>() {
			public void onSuccess(Long ticket) {
				importStatus.setTicketId(ticket);
				// The ticket id goes in the query string so the servlet can attach the upload to
				// the ticket created just before.
				RequestBuilder upload = new RequestBuilder(RequestBuilder.POST, GWT.getModuleBaseURL() + "CSVUploadServlet?ticketId=" + ticket);
				upload.setHeader("Content-Type", "multipart/form-data; boundary=XX");
				// A hand-built multipart body with boundary XX holds a two-column CSV: a header
				// line and one data row.
				upload.setRequestData("--XX\r\nContent-Disposition: form-data; name=\"uploadFormElement\"; filename=\"fish.csv\"\r\n\r\ncode,label\nA,Alpha\n\r\n--XX--\r\n");
				upload.setCallback(new RequestCallback() {
					public void onResponseReceived(Request request, Response response) {
						new CSVConfigCard(importStatus, null).setup();
					}

					public void onError(Request request, Throwable exception) {
						fail(exception.toString());
					}
				});
				try {
					upload.send();
				} catch (RequestException e) {
					fail(e.toString());
				}
			}
		});
		CodeListManagementPortlet.csvService.listCSV(new Callback<ArrayList<GWTCSV>>() {
			public void onSuccess(ArrayList<GWTCSV> csvs) {
				// Uses whichever CSV the server lists first, so at least one CSV must already
				// exist.
				CodeListManagementPortlet.csvService.openCSV(csvs.get(0).getId(), new Callback<Void>() {
					public void onSuccess(Void result) {
						new ExportConfigCard(exportStatus, CSVExportWizardConfiguration.getInstance(), null).setup();
					}
				});
			}
		});
		steps(new Step() {
			public boolean ready() {
				// Waits for exactly two column flags, one for each column of the opened CSV.
				return importStatus.getHeaders() != null && importStatus.getServerlFileName() != null && exportStatus.getColumnExports() != null
						&& exportStatus.getColumnExports().length == 2;
			}

			public void run() {
				assertEquals("[code, label]", importStatus.getHeaders().toString());
				assertEquals("fish.csv", importStatus.getServerlFileName());
				assertTrue(exportStatus.getColumnExports()[0] && exportStatus.getColumnExports()[1] && exportStatus.isHasHeader());
				assertEquals(",", exportStatus.getDelimiter());
			}
		});
	}

	/** Coming back to the export options card after its columns failed to load loads them again. */
	public void testExportConfigCardLoadsAgainAfterAFailure() {
		final ExportStatus exportStatus = new ExportStatus(null);
		// A one-element array lets the anonymous configuration count its calls from inside.
		final int[] columnCalls = new int[1];
		ExportConfigCard card = new ExportConfigCard(exportStatus, new ExportWizardConfiguration() {
			public void getCharsetInfo(AsyncCallback<CharsetInfo> callback) {
				callback.onSuccess(new CharsetInfo(Arrays.asList("UTF-8"), "UTF-8"));
			}

			public void getColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback) {
				// The first request for columns fails and every later one returns two columns. The
				// second setup therefore checks that a retry takes place.
				if (columnCalls[0]++ == 0)
					callback.onFailure(new RuntimeException("service unavailable"));
				else
					callback.onSuccess(new ArrayList<TSColumnConfig>(Arrays.asList(column("code"), column("label"))));
			}

			public void startExporting(String name, boolean hasHeader, String encoding, String delimiter, String comment, boolean[] columnExports, boolean zipped,
					String destinationFolderId, AsyncCallback<Long> callback) {
			}

			public void getExportStatus(long ticketId, AsyncCallback<OperationStatusInfo> callback) {
			}
		}, null);
		// Every callback in this configuration answers at once, so these checks run without
		// steps().
		card.setup();
		// An OK button must be on the page after the failed load, or element throws.
		click(element("button", "OK"));
		card.setup();
		assertEquals(2, exportStatus.getColumnExports().length);
	}

	private static TSColumnConfig column(String id) {
		// Builds a text column with an undefined type, using the id as its label too.
		return new TSGenericColumn(TSColumnType.UNDEFINED, id, id, TSValueType.TEXT);
	}

	/** In the union wizard, a new choice in the first series keeps the second series' column chosen before when it still fits. */
	public void testColumnMapKeepsTheSecondChoice() {
		// Maps each first-series column to the second-series columns that fit it: a1 fits b2 then
		// b3, and a2 fits b3 then b2. b2 stays a fit after the switch to a2, so it must stay
		// selected even though b3 is listed first.
		TSColumnConfig a1 = column("a1"), a2 = column("a2"), b2 = column("b2"), b3 = column("b3");
		HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> map = new HashMap<TSColumnConfig, ArrayList<TSColumnConfig>>();
		map.put(a1, new ArrayList<TSColumnConfig>(Arrays.asList(b2, b3)));
		map.put(a2, new ArrayList<TSColumnConfig>(Arrays.asList(b3, b2)));
		ColumnMapPanel panel = new ColumnMapPanel();
		panel.setup(map, "first", "second");
		// Attaches the panel to the page before the change events are sent, and detaches it at the
		// end.
		RootPanel.get().add(panel);
		FlexTable table = (FlexTable) panel.getWidget(0);
		// The two choice lists are expected in column 1 of rows 2 and 3 of the panel's first
		// widget.
		ListBox listA = (ListBox) table.getWidget(2, 1), listB = (ListBox) table.getWidget(3, 1);
		select(listA, "a1");
		select(listB, "b2");
		select(listA, "a2");
		assertEquals("b2", listB.getValue(listB.getSelectedIndex()));
		RootPanel.get().remove(panel);
	}

	private static void select(ListBox list, String value) {
		// With no break, the last matching value is selected. If nothing matches, the selection is
		// left as it was.
		for (int i = 0; i < list.getItemCount(); i++)
			if (list.getValue(i).equals(value))
				list.setSelectedIndex(i);
		// setSelectedIndex raises no event, so a change event is sent for the panel to react to.
		list.getElement().dispatchEvent(Document.get().createChangeEvent());
	}

	/**
	 * Turns any RPC failure into a test failure, so subclasses only implement onSuccess.
	 */
	abstract static class Callback<T> implements AsyncCallback<T> {
		public void onFailure(Throwable caught) {
			fail(caught.toString());
		}
	}

	/** Selecting a basket in the tree tells the tree's selection handlers of that basket. */
	public void testBasketSelection() {
		final TSTreeItem[] selected = new TSTreeItem[1];
		// The handler stays registered on the shared tree singleton after this test ends.
		TSTree.getInstance().addSelectionHandler(new SelectionHandler<TSTreeItem>() {
			public void onSelection(SelectionEvent<TSTreeItem> event) {
				selected[0] = event.getSelectedItem();
			}
		});
		// The assertion straight after select() expects the selection event to fire synchronously.
		TSTree.getInstance().curationBasket.select();
		assertEquals(TSBasket.BasketType.CURATION, ((TSBasket) selected[0]).getType());
	}

	public void testTreeSearchOpenAndClose() {
		// The portlet's root div is created before onModuleLoad, which renders into it.
		Document.get().getBody().appendChild(Document.get().createDivElement()).<com.google.gwt.dom.client.Element>cast().setId(CodeListManagementPortlet.DIV_ID);
		new CodeListManagementPortlet().onModuleLoad();
		final TSTree tree = TSTree.getInstance();
		final TreeNode folder = child(tree.getRootNode(), "CL folder");
		steps(new Step() {
			public boolean ready() {
				// Waits until the baskets hold two CSVs, one curation and one code list, the
				// server data this scenario is built on.
				return tree.csvBasket.getChildNodes().length == 2 && tree.curationBasket.getChildNodes().length == 1 && tree.clBasket.getChildNodes().length == 1;
			}

			public void run() {
				assertNotNull(child(folder, "Tabular Data"));
				assertNotNull(child(tree.csvBasket, "Countries"));
				// The text ount occurs in Countries but not in Species, so only the first of those
				// stays visible.
				tree.searchField.setValue("ount");
				tree.updateFilteringCondition(false);
				assertTrue(UIObject.isVisible(child(tree.csvBasket, "Countries").getUI().getEl()));
				assertFalse(UIObject.isVisible(child(tree.csvBasket, "Species").getUI().getEl()));
				tree.searchField.setValue("");
				tree.updateFilteringCondition(true);
				assertTrue(UIObject.isVisible(child(tree.csvBasket, "Species").getUI().getEl()));
				// The first child of the code list basket carries its GWTCodeList as its user
				// object.
				TSPortletManager.getInstance().openCodeList((GWTCodeList) ((TreeNode) tree.clBasket.getFirstChild()).getUserObject());
			}
		}, new Step() {
			public boolean ready() {
				// Gamma is a row value, so its appearance means the item's data grid has loaded.
				return page().contains("Gamma");
			}

			public void run() {
				assertTrue(page().contains("Species"));
				assertTrue(page().contains("Alpha"));
				// With a code list open, Publish and History are enabled, and Create Code List and
				// Close Curation are disabled.
				assertTrue(enabled("Publish") && enabled("History") && !enabled("Create Code List") && !enabled("Close Curation"));
				TSPortletManager.getInstance().closeCurrentItem();
			}
		}, new Step() {
			public boolean ready() {
				// The item counts as closed once its data is gone from the page.
				return !page().contains("Gamma");
			}

			public void run() {
				assertFalse(page().contains("Alpha"));
				assertFalse(enabled("Publish"));
				TSPortletManager.getInstance().openCuration((GWTCuration) ((TreeNode) tree.curationBasket.getFirstChild()).getUserObject());
			}
		}, new Step() {
			public boolean ready() {
				return page().contains("Gamma");
			}

			public void run() {
				assertTrue(enabled("Close Curation") && !enabled("Publish"));
				// the name's tooltip tells of the curation open now, not of the code list open before
				GWTCuration curation = (GWTCuration) ((TreeNode) tree.curationBasket.getFirstChild()).getUserObject();
				// The tooltip is matched as the name followed by a newline inside the title
				// attribute.
				assertTrue(RootPanel.get(CodeListManagementPortlet.DIV_ID).getElement().getInnerHTML().contains("title=\"" + curation.getName() + "\n"));
				// a click on the header of a column of the curation shows its configuration; Accept saves it
				configure("code", "Code", "CODE");
			}
		}, new Step() {
			public boolean ready() {
				// Waits until the page HTML references bullet_green.png after the code column is
				// accepted.
				return RootPanel.get(CodeListManagementPortlet.DIV_ID).getElement().getInnerHTML().contains("bullet_green.png");
			}

			public void run() {
				// no name is a code: as the parent code, the name column goes into error edit with its three rows
				configure("name", "Parent Code", "PARENT_CODE");
			}
		}, new Step() {
			public boolean ready() {
				String html = RootPanel.get(CodeListManagementPortlet.DIV_ID).getElement().getInnerHTML();
				// Waits until grid cells are marked with the error class and bullet_red.png no
				// longer appears.
				return html.contains("grid-cell-error") && !html.contains("bullet_red.png");
			}

			public void run() {
				// a click edits the first error row's cell; the code picked in the trigger field's popup is saved
				click(cell(0, 1));
				// Column 1's editor field is expected to be a ColumnTriggerField. onTrigger opens
				// its popup as a click on the trigger would, and popupValueSelected picks code B.
				ColumnTriggerField field = (ColumnTriggerField) ((ColumnConfig) grid().getColumnModel().getColumnConfig(1)).getEditor().getField();
				field.onTrigger(null);
				field.popupValueSelected("B", "B");
			}
		}, new Step() {
			public boolean ready() {
				// After the fix, one error row has left the grid, so two remain.
				return grid().getStore().getCount() == 2;
			}

			public void run() {
				// the next error row, now in the row edited, keeps its value through a click on its cell and one elsewhere
				click(cell(0, 1));
				click(cell(1, 0));
				// The column model maps grid column 1 to its record field, whose value in row 0
				// must still read Beta.
				assertEquals("Beta", grid().getStore().getAt(0).getAsString(grid().getColumnModel().getDataIndex(1)));
			}
		});
	}
}
