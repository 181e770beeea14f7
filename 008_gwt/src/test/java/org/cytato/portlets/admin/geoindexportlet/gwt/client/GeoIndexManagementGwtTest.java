/*
 * Runs the geo-index administration in the browser through its entry point and drives it end to
 * end. It creates an index, feeds it, adds a lookup, queries it, and removes the lookup and then
 * the index. load() finds the tree and the four right-hand widgets by their position in the
 * layout. DOM helpers type into text boxes, click buttons found by their label, and read text
 * content. steps() runs a list of Step objects on a timer, running each one only after its ready()
 * check passes, so every RPC-driven change is awaited by polling.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client;

import com.google.gwt.dom.client.ButtonElement;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HorizontalSplitPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/** The geo-index administration as its host page loads it, against the real RPC servlets and the stand-ins. */
public class GeoIndexManagementGwtTest extends GWTTestCase {

	/**
	 * ready() is polled until it returns true, and run() is then called once.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	private Tree tree;
	private TreeItem index;
	private Widget indexDetail, lookupDetail, addIndex, addLookup;
	/**
	 * Names the last step that ran, for the message when the run gets stuck.
	 */
	private String where = "";

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.admin.geoindexportlet.gwt.GeoIndexManagementTest";
	}

	/**
	 * JSNI reads IndexExplorer's private tree field directly.
	 */
	private static native Tree tree(IndexExplorer e) /*-{
		return e.@org.cytato.portlets.admin.geoindexportlet.gwt.client.IndexExplorer::tree;
	}-*/;

	private void load() {
		Element div = Element.as(com.google.gwt.dom.client.Document.get().createDivElement());
		// The entry point attaches to a root panel with this ID, so the div must exist before
		// onModuleLoad.
		div.setId("GeoIndexManager");
		com.google.gwt.dom.client.Document.get().getBody().appendChild(div);
		new GeoIndexManagementPortletG().onModuleLoad();
		// Depends on the layout order: the split panel's left side is the explorer, and the right
		// side stacks index detail, lookup detail, add index and add lookup at positions 0 to 3.
		HorizontalSplitPanel outer = (HorizontalSplitPanel) RootPanel.get("GeoIndexManager").getWidget(0);
		tree = tree((IndexExplorer) outer.getLeftWidget());
		VerticalPanel right = (VerticalPanel) outer.getRightWidget();
		indexDetail = right.getWidget(0);
		lookupDetail = right.getWidget(1);
		addIndex = right.getWidget(2);
		addLookup = right.getWidget(3);
	}

	private static String text(Widget w) {
		// textContent includes the text of hidden elements, so checks on it also see labels that
		// are not visible.
		return w.getElement().getPropertyString("textContent");
	}

	/**
	 * Returns the first element with the tag whose trimmed text equals text exactly, or null.
	 */
	private static Element find(Element root, String tag, String text) {
		NodeList<Element> all = root.getElementsByTagName(tag);
		for (int i = 0; i < all.getLength(); i++)
			if (text.equals(all.getItem(i).getPropertyString("textContent").trim()))
				return all.getItem(i);
		return null;
	}

	private static void click(Element root, String text) {
		ButtonElement b = find(root, "button", text).cast();
		b.click();
	}

	/** Types VALUE into the INPUT-th text box of W. */
	private static void type(Widget w, int input, String value) {
		NodeList<Element> all = w.getElement().getElementsByTagName("input");
		for (int i = 0; i < all.getLength(); i++) {
			InputElement e = all.getItem(i).cast();
			// The counter drops only on gwt-TextBox inputs, because of && short-circuiting; with
			// input 1 the first box turns the counter to 0, the second box is set, and later boxes
			// never match.
			if (e.getClassName().contains("gwt-TextBox") && input-- == 0) // HtmlUnit may report GWT's check boxes as text
				e.setValue(value);
		}
	}

	/** Types the points (x, y, ...) into the lookup's point boxes and runs the query. */
	private void query(double... xy) {
		for (int i = 0; i < xy.length; i++)
			type(lookupDetail, i + 1, "" + xy[i]);
		click(lookupDetail.getElement(), "Query");
	}

	private static int options(Widget w, int select) {
		// Counts the options of the select-th select element inside w.
		SelectElement e = w.getElement().getElementsByTagName("select").getItem(select).cast();
		return e.getOptions().getLength();
	}

	/** The item with TEXT under PARENT (the tree's roots for null), or null. */
	private TreeItem item(TreeItem parent, String text) {
		// A null parent searches the tree's roots; otherwise only direct children are searched,
		// and item text is compared after trimming.
		int n = parent == null ? tree.getItemCount() : parent.getChildCount();
		for (int i = 0; i < n; i++) {
			TreeItem t = parent == null ? tree.getItem(i) : parent.getChild(i);
			if (text.equals(t.getText().trim()))
				return t;
		}
		return null;
	}

	/**
	 * Root names carry suffixes such as the collection ID, so roots are matched by prefix.
	 */
	private TreeItem root(String prefix) {
		for (int i = 0; i < tree.getItemCount(); i++)
			if (tree.getItem(i).getText().trim().startsWith(prefix))
				return tree.getItem(i);
		return null;
	}

	private void steps(final Step... steps) {
		// 800 ticks of 100 ms give 80 s, which stays inside the 90 s allowed for the test to
		// finish.
		delayTestFinish(90000);
		new Timer() {
			int i, ticks;

			@Override
			public void run() {
				// Throws if the whole run takes more than 800 ticks, naming the step it was
				// waiting for.
				if (++ticks > 800) {
					cancel();
					throw new RuntimeException("stuck before step " + (i + 1) + " after " + where);
				}
				if (i == steps.length) {
					cancel();
					finishTest();
				} else if (steps[i].ready()) {
					where = "step " + (i + 1);
					// At most one step runs per tick, and the next step's ready() is first checked
					// on a later tick.
					steps[i++].run();
				}
			}
		}.scheduleRepeating(100);
	}

	public void testIndicesAndLookups() {
		load();
		steps(new Step() {
			public boolean ready() {
				// Waits for the four collection roots and for both select lists of the add-index
				// form to be filled.
				return tree.getItemCount() == 4 && options(addIndex, 0) > 0 && options(addIndex, 1) > 0;
			}

			public void run() {
				TreeItem fish = root("Fish sightings (col-fish)"), ports = root("Fishing ports (col-ports)"), empty = root("Empty Managers");
				assertNotNull(item(fish, "geo-fish"));
				assertNotNull(item(ports, "geo-coasts"));
				assertNotNull(item(empty, "geo-orphan"));
				tree.setSelectedItem(item(ports, "geo-coasts"), true);
				// Selecting geo-coasts under the ports collection is expected to leave the
				// selection on the geo-coasts item under the fish collection.
				assertSame(item(fish, "geo-coasts"), tree.getSelectedItem());
				tree.setSelectedItem(item(empty, "New Index"), true);
				assertTrue(addIndex.isVisible());
				// geo-fish is already in use, so the next step waits for the form's error.
				type(addIndex, 0, "geo-fish");
				click(addIndex.getElement(), "Create");
			}
		}, new Step() {
			public boolean ready() {
				return text(addIndex).contains("Error: ");
			}

			public void run() {
				type(addIndex, 0, "geo-test");
				click(addIndex.getElement(), "Create");
			}
		}, new Step() {
			public boolean ready() {
				return tree.getSelectedItem() != null && "geo-test".equals(tree.getSelectedItem().getText().trim());
			}

			public void run() {
				assertTrue(indexDetail.isVisible());
			}
		}, new Step() {
			public boolean ready() {
				// Waits until the new index's host, geographical system and a returned field are
				// shown.
				return text(indexDetail).contains("localhost:8080") && text(indexDetail).contains("WGS_1984") && text(indexDetail).contains("return");
			}

			public void run() {
				assertTrue(text(indexDetail).contains("title") || text(indexDetail).contains("species"));
				type(indexDetail, 0, "rs-ports");
				click(indexDetail.getElement(), "Update");
			}
		}, new Step() {
			public boolean ready() {
				return text(indexDetail).contains("Feeding was successfully started");
			}

			public void run() {
				index = tree.getSelectedItem();
				// Selecting another root and then the index again fires a fresh selection of the
				// index; setState then expands it and fires events.
				tree.setSelectedItem(root("Empty Managers"), true);
				tree.setSelectedItem(index, true);
				index.setState(true, true);
			}
		}, new Step() {
			public boolean ready() {
				// Waits for the READY status and for the "New Lookup" child under the index.
				return text(indexDetail).contains("READY") && item(index, "New Lookup") != null;
			}

			public void run() {
				tree.setSelectedItem(item(index, "New Lookup"), true);
				assertTrue(addLookup.isVisible());
			}
		}, new Step() {
			public boolean ready() {
				// Create is clicked only once the instance list has an option, because
				// AddLookupPanel rejects an empty selection.
				return options(addLookup, 0) > 0;
			}

			public void run() {
				click(addLookup.getElement(), "Create");
			}
		}, new Step() {
			public boolean ready() {
				return lookupDetail.isVisible();
			}

			public void run() {
				click(lookupDetail.getElement(), "+Point");
				// Four points make a rectangle from 13 to 15 in x and 38 to 41 in y.
				query(13, 38, 15, 38, 15, 41, 13, 41);
			}
		}, new Step() {
			public boolean ready() {
				return text(lookupDetail).contains("port-");
			}

			public void run() {
				assertTrue(text(lookupDetail).contains("port-naples") && text(lookupDetail).contains("port-palermo"));
				assertFalse(text(lookupDetail).contains("port-bergen"));
				// The lookup is whichever of the first two children is not "New Lookup".
				TreeItem lookup = index.getChild(0) == item(index, "New Lookup") ? index.getChild(1) : index.getChild(0);
				tree.setSelectedItem(index, true);
				tree.setSelectedItem(lookup, true);
				// Queries again with three points, a triangle.
				query(13, 38, 15, 38, 15, 41);
			}
		}, new Step() {
			public boolean ready() {
				return text(lookupDetail).contains("port-");
			}

			public void run() {
				click(lookupDetail.getElement(), "REMOVE");
				// The confirmation dialog sits in the document body, not inside the detail widget,
				// so OK is searched from the body.
				click(com.google.gwt.dom.client.Document.get().getBody(), "OK");
			}
		}, new Step() {
			public boolean ready() {
				// Only "New Lookup" should remain under the index once the lookup is removed.
				return index.getChildCount() == 1;
			}

			public void run() {
				tree.setSelectedItem(index, true);
				click(indexDetail.getElement(), "REMOVE");
				click(com.google.gwt.dom.client.Document.get().getBody(), "OK");
			}
		}, new Step() {
			public boolean ready() {
				return item(root("Empty Managers"), "geo-test") == null;
			}

			public void run() {
				// This is the success text of the index RemovePanel.
				assertTrue(text(indexDetail).contains("Index was removed: geo-test"));
			}
		});
	}
}
