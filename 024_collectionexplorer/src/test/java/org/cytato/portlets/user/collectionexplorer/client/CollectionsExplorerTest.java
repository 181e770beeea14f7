/*
 * Drives the explorer in a browser as a queue of steps: the test method builds the page container,
 * loads the module and queues actions and waits, then go() runs them on a timer. Each step's run
 * happens once, and its done() is then polled every 100 ms until true, when the next step starts.
 * A step still not done after 200 polls fails the test with the page text. Checks read the page
 * text with whitespace collapsed, and links and buttons are found by the start of their text and
 * clicked with a synthetic click event.
 */
package org.cytato.portlets.user.collectionexplorer.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;

/** The collections explorer in a browser: choose a collection, page to its end, open a part and the metadata, read trees. */
public class CollectionsExplorerTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		// The GWT module the test compiles and runs in; the name must match a module descriptor on
		// the test classpath.
		return "org.cytato.portlets.user.collectionexplorer.CollectionsExplorerJUnit";
	}

	/** A step: an action, then a condition to wait for. */
	private abstract static class Step {
		abstract void run();

		/**
		 * A step that only acts is done as soon as run returns, so the next step starts on the
		 * following tick.
		 */
		boolean done() {
			return true;
		}
	}

	/**
	 * Consumed from the front by go(); every step is queued before go() is called.
	 */
	private final List<Step> steps = new ArrayList<Step>();

	private void go() {
		// Keeps the asynchronous test open for up to 300000 ms; finishTest ends it earlier once
		// the queue is empty.
		delayTestFinish(300000);
		new Timer() {
			// started keeps the head step's run from repeating while it is polled; step counts
			// finished steps for the failure message; ticks counts polls of the current step.
			boolean started;
			int step, ticks;

			@Override
			public void run() {
				if (steps.isEmpty()) {
					finishTest();
					return;
				}
				if (!started) {
					steps.get(0).run();
					started = true;
				}
				// Checked on the same tick as run, so a step whose condition already holds
				// finishes at once.
				if (steps.get(0).done()) {
					steps.remove(0);
					started = false;
					step++;
					ticks = 0;
				} else if (++ticks > 200)
					fail("step " + step + " not done: " + text());
				// The timer fires once per schedule, so each tick asks for the next; with the
				// 200-poll limit a step may wait about 20 seconds.
				schedule(100);
			}
		}.schedule(100);
	}

	private static String text() {
		// Each run of whitespace becomes one space, so text spread over lines and elements matches
		// as one string, e.g. "Items\n 1 - 10" becomes "Items 1 - 10".
		return Document.get().getBody().getInnerText().replaceAll("\\s+", " ");
	}

	private static void click(String tag, String text) {
		NodeList<Element> list = Document.get().getElementsByTagName(tag);
		// The first element of the tag whose trimmed text starts with TEXT is clicked; the prefix
		// match lets "Chapter 1" hit a link whose text goes on.
		for (int i = 0; i < list.getLength(); i++)
			if (list.getItem(i).getInnerText().trim().startsWith(text)) {
				list.getItem(i).dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
				return;
			}
		fail("no " + tag + " " + text + " in " + text());
	}

	private static boolean enabled(String button) {
		NodeList<Element> list = Document.get().getElementsByTagName("button");
		for (int i = 0; i < list.getLength(); i++)
			if (list.getItem(i).getInnerText().trim().equals(button))
				return !list.getItem(i).getPropertyBoolean("disabled");
		// A button not on the page counts as disabled.
		return false;
	}

	private void waitFor(final String text) {
		steps.add(new Step() {
			void run() {
			}

			boolean done() {
				return text().contains(text);
			}
		});
	}

	private void clickOn(final String tag, final String text) {
		steps.add(new Step() {
			void run() {
				click(tag, text);
			}
		});
	}

	public void testChoosePageOpenAndReadTrees() {
		Element div = Document.get().createDivElement();
		// The module attaches to the element with this id, so the div is in the document before
		// onModuleLoad.
		div.setId(CollectionsExplorer.CONTAINER_DIV);
		Document.get().getBody().appendChild(div);
		new CollectionsExplorer().onModuleLoad();
		waitFor("Sample species");
		clickOn("a", "Sample collection");
		waitFor("Note 10");
		steps.add(new Step() {
			void run() {
				assertTrue(text(), text().contains("Items 1 - 10"));
				assertTrue(text(), text().contains("Chapter 1 - text/plain - 9 B"));
				assertFalse(text(), text().contains("Note 11"));
				assertFalse(enabled("Previous"));
				assertTrue(enabled("Next"));
				// Replaces window.open before the click, so the URL that clicking Chapter 1 passes
				// to it is kept for opened() instead of a window opening.
				captureWindows();
				click("a", "Chapter 1");
				assertTrue(opened(), opened().contains("contentviewerportletg/contentViewer?ALURI=cms%3A%2F%2Fsample%2Fsample-text%2F"));
			}
		});
		clickOn("a", "dc - en");
		waitFor("Metadata: dc - en");
		steps.add(new Step() {
			void run() {
				assertTrue(text(), text().contains("subject"));
				click("button", "Close");
			}
		});
		clickOn("button", "Next");
		waitFor("Note 12");
		steps.add(new Step() {
			void run() {
				assertFalse(text(), text().contains("Note 10"));
				assertTrue(text(), text().contains("Items 11 - 12"));
				assertTrue(enabled("Previous"));
				assertFalse(enabled("Next"));
			}
		});
		clickOn("a", "Sample species");
		waitFor("Scientific Name: Sardina pilchardus");
		steps.add(new Step() {
			void run() {
				assertTrue(text(), text().contains("Provenance: FishBaseSample datasetScientific Name: Thunnus thynnusAuthor: Linnaeus, 1758"));
			}
		});
		// Nothing has run before this call: the lines above only queue steps.
		go();
	}

	private static native void captureWindows() /*-{
		$wnd.open = function(url) {
			$wnd.openedURL = url;
		};
	}-*/;

	private static native String opened() /*-{
		return $wnd.openedURL;
	}-*/;
}
