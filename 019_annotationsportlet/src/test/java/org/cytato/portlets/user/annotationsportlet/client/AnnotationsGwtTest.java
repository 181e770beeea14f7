/*
 * Runs the whole annotations client in a GWT test browser, driving it through the page as a user
 * would. then() queues steps, each an action plus a text to wait for, and go(), called last, polls
 * every 100 ms: it runs the head step's action once, then waits until the page text matches before
 * moving on. Alerts are captured so refusals can be asserted. The helpers find elements by their
 * text or tool tip and dispatch synthetic click and mouse events on them.
 */
package org.cytato.portlets.user.annotationsportlet.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;

/** The annotations application in a browser: open it, create a thread on the image, work in the thread, save. */
public class AnnotationsGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		// The JUnit module under which the test runs the client.
		return "org.cytato.portlets.user.annotationsportlet.AnnotationsJUnit";
	}

	private interface Action {
		void run();
	}

	/** Steps run one after another: each action, then a wait until the page shows its text. */
	private final List<Object[]> steps = new ArrayList<Object[]>();

	/**
	 * A wait text of "" matches at once, "!X" waits until X is gone from the page, and any other
	 * text waits until it appears.
	 */
	private void then(Action action, String wait) {
		steps.add(new Object[] { action, wait });
	}

	private void go() {
		// The whole run may take 300000 ms (five minutes); each step separately fails after about
		// 200 polls of 100 ms, some 20 seconds.
		delayTestFinish(300000);
		new Timer() {
			boolean started;
			int step, ticks;

			@Override
			public void run() {
				if (steps.isEmpty()) {
					finishTest();
					return;
				}
				// The started flag keeps the action from running again while its wait text has not
				// matched yet.
				if (!started) {
					((Action) steps.get(0)[0]).run();
					started = true;
				}
				String wait = (String) steps.get(0)[1];
				// For example, after pressing commit the wait "!Today" holds once no pending
				// annotation dated "Today" is left on the page.
				if (wait.startsWith("!") ? !text().contains(wait.substring(1)) : text().contains(wait)) {
					// The step is done: the next poll runs the following action, and the poll
					// count starts again from zero.
					steps.remove(0);
					started = false;
					step++;
					ticks = 0;
				} else if (++ticks > 200)
					fail("step " + step + " waits for " + steps.get(0)[1] + " (alert " + alerted() + "): " + text());
				// A GWT Timer fires once per schedule, so each poll schedules the next.
				schedule(100);
			}
		}.schedule(100);
	}

	private static String text() {
		// Runs of whitespace collapse to one space; text from adjacent cells joins directly, which
		// is why checks such as "Thread onetest.user" have no space.
		return Document.get().getBody().getInnerText().replaceAll("\\s+", " ");
	}

	/**
	 * window.alert no longer blocks; the message is stored for alerted() to read.
	 */
	private static native void captureAlerts() /*-{
		$wnd.alert = function(msg) {
			$wnd.lastAlert = msg;
		};
	}-*/;

	/**
	 * Reads and clears the last alert, so each alert is seen once; null means none since the last
	 * read.
	 */
	private static native String alerted() /*-{
		var msg = $wnd.lastAlert;
		$wnd.lastAlert = null;
		return msg;
	}-*/;

	/** The dialog last shown with this caption (HtmlUnit may leave hidden animated dialogs in the page). */
	private static native Element dialog(String caption) /*-{
		var all = $doc.querySelectorAll(".gwt-DialogBox");
		for (var i = all.length - 1; i >= 0; i--)
			if (all[i].querySelector(".Caption").textContent == caption)
				return all[i];
		return null;
	}-*/;

	/**
	 * Returns the innermost element of the tag whose trimmed text is exactly the text: an element
	 * containing another of the same tag is skipped; no match fails the test.
	 */
	private static Element find(Element scope, String tag, String text) {
		NodeList<Element> list = scope.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			if (list.getItem(i).getInnerText().trim().equals(text) && list.getItem(i).getElementsByTagName(tag).getLength() == 0)
				return list.getItem(i);
		fail("no " + tag + " " + text + " in " + text());
		return null;
	}

	private static void click(Element scope, String tag, String text) {
		find(scope, tag, text).dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	private static void mouse(Element e, String type, int x, int y) {
		// Any type other than down, up or over makes a move event; x and y are client coordinates.
		NativeEvent event = type.equals("down") ? Document.get().createMouseDownEvent(0, 0, 0, x, y, false, false, false, false, NativeEvent.BUTTON_LEFT)
				: type.equals("up") ? Document.get().createMouseUpEvent(0, 0, 0, x, y, false, false, false, false, NativeEvent.BUTTON_LEFT)
						: type.equals("over") ? Document.get().createMouseOverEvent(0, 0, 0, x, y, false, false, false, false, NativeEvent.BUTTON_LEFT, null)
								: Document.get().createMouseMoveEvent(0, 0, 0, x, y, false, false, false, false, NativeEvent.BUTTON_LEFT);
		e.dispatchEvent(event);
	}

	/** The push button with this title (a tool tip), or null. */
	private static Element button(String title) {
		// Push buttons are found by their tool tip, the title attribute of a div.
		NodeList<Element> list = Document.get().getElementsByTagName("div");
		for (int i = 0; i < list.getLength(); i++)
			if (title.equals(list.getItem(i).getTitle()))
				return list.getItem(i);
		return null;
	}

	private static boolean enabled(String title) {
		// A button counts as enabled when its class name does not contain "disabled".
		return !button(title).getClassName().contains("disabled");
	}

	private static void press(String title) {
		Element b = button(title);
		// Hover, press and release in that order, as a user's click on the push button would
		// produce them.
		mouse(b, "over", 0, 0);
		mouse(b, "down", 0, 0);
		mouse(b, "up", 0, 0);
	}

	/** Types into the box beside the cell LABEL, or into the first text area. */
	private static void type(Element scope, String label, String value) {
		// With a null label, the first text area in scope; otherwise the first input in the cell
		// after the table cell labelled with that text.
		Element box = label == null ? scope.getElementsByTagName("textarea").getItem(0)
				: find(scope, "td", label).getNextSiblingElement().getElementsByTagName("input").getItem(0);
		// Only the value property is set; no change or key event is dispatched.
		box.setPropertyString("value", value);
	}

	public void testOpenCreateThreadAndWorkInIt() {
		// The client attaches itself to a div with this id, so it must exist before the module
		// loads.
		Element div = Document.get().createDivElement();
		div.setId("AFE_V2_DIV");
		Document.get().getBody().appendChild(div);
		// Alerts are captured before the client starts, so none raised while loading can block the
		// test.
		captureAlerts();
		then(() -> new AnnotationsPortletG().onModuleLoad(), "There are no annotations for this document...");
		// the object and the guided tour
		then(() -> {
			assertTrue(text(), text().contains("Title: Sample image"));
			assertTrue(text().contains("Content Type: image/png"));
			assertTrue(text().contains("Step 1 of 3"));
			click(dialog("Annotations - Guided Tour"), "button", "Next");
			click(dialog("Annotations - Guided Tour"), "button", "Next");
		}, "Step 3 of 3");
		then(() -> {
			assertTrue(text().contains("Creating an Annotation"));
			click(dialog("Annotations - Guided Tour"), "button", "Close");
			press("Creates a new thread");
		}, "New thread");
		// a thread on a rectangle of the image; empty fields are refused
		then(() -> {
			// OK with empty title and text is refused with an alert.
			click(Document.get().getBody(), "button", "OK");
			assertEquals("Title and text of the annotation must be set.", alerted());
			Element surface = null;
			NodeList<Element> divs = Document.get().getElementsByTagName("div");
			for (int i = 0; i < divs.getLength(); i++)
				if (divs.getItem(i).getClassName().contains("image-selector-surface"))
					surface = divs.getItem(i);
			// The drag runs from (10,20) to (60,50) relative to the surface, so the fragment drawn
			// is 50 by 30 pixels, as checked below.
			int x = surface.getAbsoluteLeft(), y = surface.getAbsoluteTop();
			mouse(surface, "down", x + 10, y + 20);
			mouse(surface, "move", x + 40, y + 40);
			mouse(surface, "up", x + 60, y + 50);
			type(Document.get().getBody(), "Title", "Thread one");
			type(Document.get().getBody(), null, "First text");
			click(Document.get().getBody(), "button", "OK");
		}, "Today");
		then(() -> {
			// The new thread row shows title and user side by side.
			assertTrue(text().contains("Thread onetest.user"));
			NodeList<Element> divs = Document.get().getElementsByTagName("div");
			String rectangle = null;
			for (int i = 0; i < divs.getLength(); i++)
				if (divs.getItem(i).getClassName().equals("fragment"))
					rectangle = divs.getItem(i).getStyle().getWidth() + " " + divs.getItem(i).getStyle().getHeight();
			assertEquals("50px 30px", rectangle);
			// Commit is enabled while a change is pending; the pending thread shows "Today" until
			// it is committed.
			assertTrue(enabled("Commits any changes made in annotations"));
			press("Commits any changes made in annotations");
		}, "!Today");
		then(() -> {
			assertTrue(text(), text().contains("Thread onetest.user"));
			assertFalse(enabled("Commits any changes made in annotations"));
			click(Document.get().getBody(), "div", "Thread one");
			press("Displays the annotations of the selected thread");
		}, "First text");
		// add a reply; a second one before saving is refused
		then(() -> press("Creates a new annotation"), "Annotation Editor");
		then(() -> {
			type(dialog("Annotation Editor"), "Title", "Reply one");
			type(dialog("Annotation Editor"), null, "Reply text");
			click(dialog("Annotation Editor"), "button", "OK");
		}, "Reply one");
		then(() -> {
			assertTrue(text().contains("Reply texttest.userToday"));
			press("Creates a new annotation");
			// A second reply before committing the first is refused with an alert.
			assertTrue(alerted().startsWith("Please commit changes first"));
			// edit the reply
			click(Document.get().getBody(), "div", "Reply one");
			press("Edits the selected annotation");
		}, "Annotation Editor");
		then(() -> {
			type(dialog("Annotation Editor"), "Title", "Reply edited");
			click(dialog("Annotation Editor"), "button", "OK");
		}, "Reply edited");
		// save, then delete: the first row is refused, the last is removed
		then(() -> press("Commits any changes made in annotations"), "!Reply edited");
		then(() -> {
			click(Document.get().getBody(), "div", "Thread one");
			press("Displays the annotations of the selected thread");
		}, "Reply edited");
		then(() -> {
			// After the commit nothing pending, and so no "Today", remains.
			assertFalse(text().contains("Today"));
			click(Document.get().getBody(), "div", "First text");
			press("Deletes the selected annotation");
			// An annotation with replies under it cannot be deleted; its last reply can.
			assertTrue(alerted().startsWith("Cannot delete an annotation that have replies under it."));
			click(Document.get().getBody(), "div", "Reply text");
			press("Deletes the selected annotation");
		}, "!Reply edited");
		then(() -> {
			assertTrue(text().contains("First text"));
			press("Commits any changes made in annotations");
		}, "Threads");
		then(() -> {
			click(Document.get().getBody(), "div", "Thread one");
			press("Displays the annotations of the selected thread");
		}, "First text");
		// The empty wait matches at once, so this check is the last step and the queue then ends
		// the test.
		then(() -> assertFalse(text().contains("Reply edited")), "");
		// Must follow all then() calls, since go() runs the steps queued so far.
		go();
	}
}
