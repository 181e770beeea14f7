/*
 * Drives the explorer in a GWT test browser through a queue of steps. Each test calls load, queues
 * steps with when, then, whenRow or card, and finally calls go. go polls every 50 ms and runs the
 * head step once its ready condition holds, so steps run strictly in the order queued, each
 * waiting for the page to reflect the one before. Readiness is judged from the page text, the
 * grid's records or the address bar, and the helpers reach elements by their visible text, labels
 * or CSS classes.
 */
package org.cytato.portlets.user.workspace.client.explorer;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.data.Record;
import com.gwtext.client.dd.DropTargetConfig;
import com.gwtext.client.widgets.grid.GridDragData;
import com.gwtext.client.widgets.tree.MultiSelectionModel;
import com.gwtext.client.widgets.tree.TreeNode;

import org.cytato.portlets.user.workspace.client.Workspace;
import org.cytato.portlets.user.workspace.client.folder.events.FolderDragAnDropManager;

/** The workspace explorer as its host page loads it, against its servlets and the sample home on a new folder. */
public class WorkspaceGwtTest extends GWTTestCase {

	/**
	 * A queued action: run is called once, and only after ready returns true.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	/**
	 * Shared by all helpers and drained by go, so every step must be queued before go is called.
	 */
	private final List<Step> steps = new ArrayList<Step>();
	/**
	 * Null until the load step captures the widget; the helpers that read the page treat null as
	 * not ready.
	 */
	private WorkspaceExplorer explorer;

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.workspace.WorkspaceTest";
	}

	private void go() {
		// Allows ninety seconds for the whole test; go ends it with finishTest once the queue is
		// empty.
		delayTestFinish(90000);
		new Timer() {
			int waited;

			public void run() {
				if (steps.isEmpty()) {
					finishTest();
					return;
				}
				// reported directly: the explorer puts its own handler of uncaught exceptions in place
				try {
					if (steps.get(0).ready()) {
						steps.remove(0).run();
						waited = 0;
					} else if (++waited > 300) {
						reportUncaughtException(new AssertionError("waiting " + steps.size() + " steps before the end: "
								+ (explorer == null ? "" : explorer.getElement().getInnerText())));
						return;
					}
				} catch (Throwable e) {
					reportUncaughtException(new AssertionError(steps.size() + " steps before the end: " + e));
					return;
				}
				// Reached only when the test goes on; both failure paths return without
				// rescheduling.
				schedule(50);
			}
		}.schedule(50);
	}

	private void when(final String text, final Runnable r) {
		steps.add(new Step() {
			public boolean ready() {
				// A null text is always ready; otherwise the text may appear in the explorer or
				// anywhere in the body, which also covers dialogs outside the explorer.
				return text == null || explorer != null && (explorer.getElement().getInnerText() + body()).contains(text);
			}

			public void run() {
				r.run();
			}
		});
	}

	private void then(Runnable r) {
		when(null, r);
	}

	private void whenRow(final String name, final Runnable r) {
		steps.add(new Step() {
			public boolean ready() {
				return row(name) >= 0;
			}

			public void run() {
				r.run();
			}
		});
	}

	private void load() {
		if (RootPanel.get("workspacediv") == null)
			Document.get().getBody().appendChild(Document.get().createDivElement()).setId("workspacediv");
		RootPanel.get("workspacediv").clear();
		explorer = null;
		new Workspace().onModuleLoad();
		steps.add(new Step() {
			public boolean ready() {
				// The explorer counts as loaded once the address bar exists and its input shows
				// "/".
				Element bar = Document.get().getElementById("gwt-debug- ADRESSBAR");
				return RootPanel.get("workspacediv").getWidgetCount() > 0 && bar != null
						&& "/".equals(bar.getElementsByTagName("input").getItem(0).getPropertyString("value"));
			}

			public void run() {
				// The first widget in the host div is taken as the explorer.
				explorer = (WorkspaceExplorer) RootPanel.get("workspacediv").getWidget(0);
			}
		});
	}

	private static String body() {
		return Document.get().getBody().getInnerText();
	}

	private int row(String name) {
		if (explorer == null) return -1;
		// Matches the grid's records by exact name and returns the first index, or -1 while the
		// explorer is not yet captured.
		Record[] records = explorer.folderExplorer.getStore().getRecords();
		for (int i = 0; i < records.length; i++)
			if (records[i].getAsString("name").equals(name)) return i;
		return -1;
	}

	private Element rowElement(String name) {
		assertTrue(name, row(name) >= 0);
		// The first child of the grid row is the element that events are dispatched to.
		return explorer.folderExplorer.getRowElement(row(name)).getFirstChildElement();
	}

	private static void click(Element e) {
		e.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	private static void mouse(Element e, String type, int x) {
		// The same x serves as both screen and client coordinate on both axes.
		NativeEvent ev = "mousedown".equals(type) ? Document.get().createMouseDownEvent(0, x, x, x, x, false, false, false, false, NativeEvent.BUTTON_LEFT)
				: "mousemove".equals(type) ? Document.get().createMouseMoveEvent(0, x, x, x, x, false, false, false, false, NativeEvent.BUTTON_LEFT)
				: Document.get().createMouseUpEvent(0, x, x, x, x, false, false, false, false, NativeEvent.BUTTON_LEFT);
		e.dispatchEvent(ev);
	}

	private static void drag(Element from, Element to) {
		// The press uses 10 and the move and release use 60, so the pointer moves between them.
		mouse(from, "mousedown", 10);
		mouse(to, "mousemove", 60);
		mouse(to, "mouseup", 60);
	}

	/** Types the value into the field and leaves it. */
	private static void enter(Element input, String value) {
		input.dispatchEvent(Document.get().createFocusEvent());
		input.setPropertyString("value", value);
		input.dispatchEvent(Document.get().createBlurEvent());
	}

	private static boolean visible(Element e) {
		// Climbs to the body, and any ancestor with display none hides the element; an element not
		// attached under the body ends with e null and counts as hidden.
		for (; e != null && e != Document.get().getBody(); e = e.getParentElement())
			if ("none".equals(e.getStyle().getDisplay())) return false;
		return e != null;
	}

	/** The visible element of the tag, below root, whose text (or value) is the given one. */
	private static Element find(Element root, String tag, String text) {
		NodeList<Element> all = root.getElementsByTagName(tag);
		// Searches from the last match back, so the most recently added element wins, such as the
		// newest menu or dialog. Inputs and textareas are matched by value, and disabled elements
		// are skipped.
		for (int i = all.getLength() - 1; i >= 0; i--) {
			Element e = all.getItem(i);
			String t = "input".equals(tag) || "textarea".equals(tag) ? e.getPropertyString("value") : e.getInnerText();
			if (text.equals(t) && visible(e) && !e.getPropertyBoolean("disabled")) return e;
		}
		return null;
	}

	private boolean shows(String value) {
		// True when a visible, enabled input or textarea in the details panel holds exactly this
		// value.
		return find(explorer.details.getElement(), "input", value) != null || find(explorer.details.getElement(), "textarea", value) != null;
	}

	/** The input of the visible details field with that label. */
	private Element field(String label) {
		NodeList<Element> rows = explorer.details.getElement().getElementsByTagName("div");
		for (int i = 0; i < rows.getLength(); i++)
			if (rows.getItem(i).getClassName().contains("x-form-item") && visible(rows.getItem(i))
					&& rows.getItem(i).getFirstChildElement().getInnerText().equals(label + ":"))
				return rows.getItem(i).getFirstChildElement().getNextSiblingElement();
		throw new AssertionError("no field " + label);
	}

	private Element treeLabel(String name) {
		return find(explorer.tree.getElement(), "span", name);
	}

	private TreeNode treeNode(String name) {
		// Only the tree's top-level nodes are searched.
		for (Node n : explorer.tree.getRootNode().getChildNodes())
			if (((TreeNode) n).getText().equals(name)) return (TreeNode) n;
		return null;
	}

	/** Opens the folder from the tree, then shows the item of the folder and checks that its card shows the value. */
	private void card(final String folder, final String item, final String value) {
		then(new Runnable() {
			public void run() {
				click(treeLabel(folder));
			}
		});
		whenRow(item, new Runnable() {
			public void run() {
				click(rowElement(item));
				assertTrue(item + " shows " + value, shows(value));
			}
		});
	}

	private void menu(final String row, final String operation) {
		// The menu entry is found by exact text across the whole body.
		rowElement(row).dispatchEvent(Document.get().createContextMenuEvent());
		click(find(Document.get().getBody(), "div", operation));
	}

	private void dialog(String text, String value, String button) {
		Element box = null;
		NodeList<Element> divs = Document.get().getBody().getElementsByTagName("div");
		// Uses the latest dialog box containing the text; a given value goes into its first input.
		for (int i = divs.getLength() - 1; i >= 0 && box == null; i--)
			if (divs.getItem(i).getClassName().contains("gwt-DialogBox") && divs.getItem(i).getInnerText().contains(text)) box = divs.getItem(i);
		assertNotNull(text, box);
		if (value != null) box.getElementsByTagName("input").getItem(0).setPropertyString("value", value);
		click(find(box, "button", button));
	}

	/** The root listed, browsing from the tree and by double-click, a card per kind. */
	public void testBrowseAndDetails() {
		load();
		when("User workspace area loaded.", new Runnable() {
			public void run() {
				assertTrue(row("Documents") >= 0 && row("Time series") >= 0);
				assertEquals(9, explorer.tree.getRootNode().getChildNodes().length);
				assertEquals("test.user", field("Name").getPropertyString("value"));
				assertTrue(field("Name").getPropertyBoolean("readOnly"));
				click(treeLabel("Documents"));
			}
		});
		whenRow("sharks record", new Runnable() {
			public void run() {
				assertEquals("/Documents", Document.get().getElementById("gwt-debug- ADRESSBAR").getElementsByTagName("input").getItem(0).getPropertyString("value"));
				assertEquals("4", field("Dimension").getPropertyString("value"));
				click(treeLabel("test.user"));
			}
		});
		whenRow("Reports", new Runnable() {
			public void run() {
				rowElement("Reports").dispatchEvent(Document.get().createDblClickEvent(0, 0, 0, 0, 0, false, false, false, false));
			}
		});
		whenRow("monthly report", new Runnable() {
			public void run() {
				assertEquals("Reports", ((MultiSelectionModel) explorer.tree.getSelectionModel()).getSelectedNodes()[0].getText());
				click(rowElement("monthly report"));
				assertTrue(shows("monthly template") && shows("Bo Chen"));
				click(rowElement("monthly template"));
				assertTrue(shows("final"));
			}
		});
		card("Images", "coast.png", "image/png");
		card("Papers", "survey.pdf", "Survey of coastal species");
		card("Documents", "sharks record", "dc eml ");
		card("Documents", "shark picture", "60");
		card("Documents", "shark paper", "Shark paper");
		card("Metadata", "sharks dc", "en");
		card("Time series", "catches", "Catches by year");
		card("Maps", "shark map", "Shark distribution");
		card("Links", "project site", "project site");
		then(new Runnable() {
			public void run() {
				assertFalse(shows("Shark distribution"));
			}
		});
		go();
	}

	/** A refused name comes back; a new name and a description reach the server. */
	public void testRenameAndDescribeInDetails() {
		load();
		whenRow("notes.txt", new Runnable() {
			public void run() {
				click(rowElement("notes.txt"));
				enter(field("Name"), "no/tes");
				assertEquals("notes.txt", field("Name").getPropertyString("value"));
				enter(field("Name"), "Maps");
				assertEquals("notes.txt", field("Name").getPropertyString("value"));
				enter(field("Name"), "todo.txt");
			}
		});
		// Waits for the explorer's message before checking the grid, because the rename completes
		// asynchronously.
		when("todo.txt renamed.", new Runnable() {
			public void run() {
				assertTrue(row("todo.txt") >= 0);
				enter(field("Description"), "Shopping");
			}
		});
		when("todo.txt item description setted.", new Runnable() {
			public void run() {
				assertEquals("Shopping", explorer.folderExplorer.getStore().getAt(row("todo.txt")).getAsString("description"));
			}
		});
		go();
	}

	private Element gridInput() {
		return explorer.folderExplorer.getElement().getElementsByTagName("input").getItem(0);
	}

	private void dblclick(String row) {
		rowElement(row).dispatchEvent(Document.get().createDblClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	/** New folder (an empty name refused) and new URL, rename (a sibling's name refused), clone, remove. */
	public void testContextMenu() {
		load();
		whenRow("Empty folder", new Runnable() {
			public void run() {
				menu("Empty folder", "New folder");
				// The empty name brings up a second dialog, which is closed before the menu is
				// used again.
				dialog("Folder name", "", "OK");
				dialog("can't be void", null, "OK");
				menu("Empty folder", "New folder");
				dialog("Folder name", "Drafts", "OK");
			}
		});
		when("Drafts workspace created.", new Runnable() {
			public void run() {
				menu("Empty folder", "New URL");
				dialog("URL name", "wiki", "OK");
				dialog("URL:", "http://localhost/wiki", "OK");
			}
		});
		when("Url wiki created.", new Runnable() {
			public void run() {
				dblclick("Empty folder");
			}
		});
		whenRow("wiki", new Runnable() {
			public void run() {
				assertEquals("Empty folder", ((MultiSelectionModel) explorer.tree.getSelectionModel()).getSelectedNodes()[0].getText());
				menu("Drafts", "Rename");
				// Renaming Drafts to wiki, a name already in this folder, leaves Drafts in place.
				enter(gridInput(), "wiki");
				assertTrue(row("Drafts") >= 0);
				menu("wiki", "Rename");
				enter(gridInput(), "team wiki");
			}
		});
		when("team wiki renamed.", new Runnable() {
			public void run() {
				menu("team wiki", "Clone");
				// Clone proposes CopyOf followed by the original name, and entering that name
				// confirms the copy.
				assertEquals("CopyOfteam wiki", gridInput().getPropertyString("value"));
				enter(gridInput(), "CopyOfteam wiki");
			}
		});
		when("CopyOfteam wiki cloned.", new Runnable() {
			public void run() {
				assertTrue(row("CopyOfteam wiki") >= 0);
				menu("CopyOfteam wiki", "Remove");
			}
		});
		when("CopyOfteam wiki removed.", new Runnable() {
			public void run() {
				assertEquals(-1, row("CopyOfteam wiki"));
			}
		});
		go();
	}

	/** A drop on a file row or on itself moves nothing; a row moves into a folder row, a tree node into the folder shown. */
	public void testDragAndDrop() {
		load();
		whenRow("Maps", new Runnable() {
			public void run() {
				Record[] records = explorer.folderExplorer.getStore().getRecords();
				int file = 0;
				// Takes the first record not typed Folder as a file row, which relies on the
				// folders coming first in the store.
				while (records[file].getAsString("type").equals("Folder"))
					file++;
				NativeEvent up = Document.get().createMouseUpEvent(0, 1, 1, 1, 1, false, false, false, false, NativeEvent.BUTTON_LEFT);
				explorer.folderExplorer.getRowElement(file).getFirstChildElement().dispatchEvent(up);
				DropTargetConfig cfg = new DropTargetConfig();
				cfg.setdDdGroup("workspaceDDGroup");
				// Calls notifyDrop directly, with Maps as the dragged record and the mouse-up on
				// the file row as the event; a drop on a file must be refused.
				assertFalse(new FolderDragAnDropManager(explorer.workspace, explorer.folderExplorer, cfg).notifyDrop(null, new EventObject(up),
						new GridDragData(explorer.folderExplorer, new Record[] {records[row("Maps")]})));
				// Dropping Maps on its own row must do nothing; the drop on Papers moves it, and
				// the next step waits for "Maps moved.".
				drag(rowElement("Maps"), rowElement("Maps"));
				drag(rowElement("Maps"), rowElement("Papers"));
			}
		});
		when("Maps moved.", new Runnable() {
			public void run() {
				assertEquals(-1, row("Maps"));
				dblclick("Papers");
			}
		});
		whenRow("Maps", new Runnable() {
			public void run() {
				dblclick("Maps");
				click(treeLabel("test.user"));
			}
		});
		whenRow("Papers", new Runnable() {
			public void run() {
				// Dragging the tree node onto the grid, which shows the root again, moves Maps
				// back out of Papers, after which it is again a top-level tree node.
				drag(treeLabel("Maps"), explorer.folderExplorer.getElement());
			}
		});
		whenRow("Maps", new Runnable() {
			public void run() {
				assertTrue(treeNode("Maps") != null);
			}
		});
		go();
	}

	/** A document's metadata tabs, a metadata item's tabs, a time series' rows. */
	public void testMetadataAndPreview() {
		load();
		card("Documents", "sharks record", "doc-1001");
		then(new Runnable() {
			public void run() {
				click(find(explorer.details.getElement(), "button", "Show Metadata (2)"));
			}
		});
		when("Sharks of the Mediterranean", new Runnable() {
			public void run() {
				assertTrue(body().contains("eml"));
				click(find(Document.get().getBody(), "button", "Raw XML"));
			}
		});
		when("<?xml", new Runnable() {
			public void run() {
				click(find(Document.get().getBody(), "a", "\u2715"));
			}
		});
		card("Metadata", "sharks dc", "en");
		then(new Runnable() {
			public void run() {
				click(find(explorer.details.getElement(), "button", "Show Metadata"));
			}
		});
		when("<dc>", new Runnable() {
			public void run() {
				assertTrue(body().contains("Sharks of the Mediterranean") && body().contains("Formatted"));
				click(find(Document.get().getBody(), "a", "\u2715"));
			}
		});
		card("Time series", "catches", "Catches by year");
		then(new Runnable() {
			public void run() {
				click(find(explorer.details.getElement(), "button", "Preview"));
			}
		});
		when("Cod, Atlantic", new Runnable() {
			public void run() {
				// The preview shows the time series' rows, found by text that comes from its CSV.
				assertTrue(body().contains("Tonnes") && body().contains("1991"));
				click(find(Document.get().getBody(), "a", "\u2715"));
			}
		});
		go();
	}

}
