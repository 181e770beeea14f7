/*
 * Drives the ontology front end inside a GWT browser test by queuing steps and replaying them on a
 * timer. Each step sends DOM events or calls the app directly, then waits until the page's body
 * text contains an expected phrase. then() only queues; nothing runs until go() starts a 100 ms
 * timer that works through the queue in order. The helpers find elements by their visible text,
 * caption or tree title, and fail the test when nothing matches. The shared status label and the
 * "object" cookie (the selected object) are the state that carries from step to step.
 */
package org.cytato.portlets.user.afe.ontology.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TreeItem;

/** The ontology browser in a browser: browse, add/delete instances, edit values; then annotate the selected object. */
public class OntologyGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.afe.ontology.OntologyJUnit";
	}

	/**
	 * A step body with no arguments, written as a lambda in the test.
	 */
	private interface Action {
		void run();
	}

	/** Steps run one after another: each action, then a wait until the page shows its text. */
	private final List<Object[]> steps = new ArrayList<Object[]>();
	/**
	 * Rebuilt by each start(); pick() and the assertions read the current instance's tree.
	 */
	private Ontology_Front_End_G app;

	/**
	 * Only queues the step. An empty wait string passes on the same tick, because every string
	 * contains "".
	 */
	private void then(Action action, String wait) {
		steps.add(new Object[] { action, wait });
	}

	private void go() {
		// Keeps the asynchronous test alive for up to 300000 ms (five minutes) in total;
		// finishTest() ends it once the queue is empty.
		delayTestFinish(300000);
		new Timer() {
			// started stops the current action from running again on each poll; step counts
			// completed steps for the failure message; ticks counts polls of the current step.
			boolean started;
			int step, ticks;

			@Override
			public void run() {
				if (steps.isEmpty()) {
					finishTest();
					return;
				}
				if (!started) {
					// Clears the status first, so a message left by the previous step cannot
					// satisfy this wait. Without it, consecutive waits for the same phrase (e.g.
					// "Instances Loaded") would pass at once.
					Ontology_Front_End_G.statusMSG.setText("");
					((Action) steps.get(0)[0]).run();
					started = true;
				}
				// Checked in the same tick as the action, so synchronous results pass without a
				// delay. An assertion failing inside the action fails the test here.
				if (text().contains((String) steps.get(0)[1])) {
					steps.remove(0);
					started = false;
					step++;
					ticks = 0;
				} else if (++ticks > 200)
					fail("step " + step + " waits for " + steps.get(0)[1] + ": " + text());
				// Polls every 100 ms, so the 200-tick limit gives each step about 20 seconds.
				schedule(100);
			}
		}.schedule(100);
	}

	private static String text() {
		// Collapses runs of whitespace to one space, so a wait phrase still matches when the page
		// breaks it across lines or cells.
		return Document.get().getBody().getInnerText().replaceAll("\\s+", " ");
	}

	/** The dialog last shown with this caption (HtmlUnit leaves hidden animated dialogs in the page). */
	private static native Element dialog(String caption) /*-{
		var all = $doc.querySelectorAll(".gwt-DialogBox");
		for (var i = all.length - 1; i >= 0; i--)
			if (all[i].querySelector(".Caption").textContent == caption)
				return all[i];
		return null;
	}-*/;

	/**
	 * Returns the first element of the tag whose trimmed text equals TEXT and that holds no nested
	 * element of the same tag. This picks the innermost match, e.g. the leaf div of a tree item
	 * and not its enclosing divs. fail() throws, so the null return is never reached.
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
		// Sends a synthetic left click at (0,0); handlers here act on the target element, not on
		// the position.
		find(scope, tag, text).dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	/** Picks an option of the list box in SCOPE that offers it. */
	private static void select(Element scope, String option) {
		// Searches every list box in SCOPE and takes the first option whose text matches exactly.
		NodeList<Element> lists = scope.getElementsByTagName("select");
		for (int i = 0; i < lists.getLength(); i++) {
			SelectElement list = lists.getItem(i).cast();
			for (int j = 0; j < list.getOptions().getLength(); j++)
				if (list.getOptions().getItem(j).getText().equals(option)) {
					list.setSelectedIndex(j);
					// setSelectedIndex alone fires no change handler, so the change event is sent
					// by hand to make the app load the selection.
					list.dispatchEvent(Document.get().createChangeEvent());
					return;
				}
		}
		fail("no option " + option);
	}

	/**
	 * Counts only text inputs, from 0, in the dialog with this caption. N = 1 is the second text
	 * box. It sets the value property without events, so the app sees it only when it reads the
	 * box (e.g. on OK).
	 */
	private static void type(String dialog, int n, String value) {
		NodeList<Element> inputs = dialog(dialog).getElementsByTagName("input");
		for (int i = 0; i < inputs.getLength(); i++)
			if (inputs.getItem(i).getPropertyString("type").equals("text") && n-- == 0) {
				inputs.getItem(i).setPropertyString("value", value);
				return;
			}
		fail("no text box");
	}

	/**
	 * Depth-first, pre-order search by tree-item title, not text, because the text carries a count
	 * such as "an:Dog (1)". Returns null when no descendant matches.
	 */
	private TreeItem item(TreeItem parent, String title) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			TreeItem found = parent.getChild(i).getTitle().equals(title) ? parent.getChild(i) : item(parent.getChild(i), title);
			if (found != null)
				return found;
		}
		return null;
	}

	private void pick(String cls) {
		// Searches only below the first root item of the tree.
		app.ontTree.setSelectedItem(item(app.ontTree.getItem(0), cls));
	}

	private void start() {
		// Empties the container so that a second start() replaces the first UI instead of adding
		// another beside it.
		RootPanel.get("AFEOntologiesDIV").clear();
		app = new Ontology_Front_End_G();
		app.onModuleLoad();
	}

	public void testBrowseEditAndAnnotate() {
		// The container the module attaches to; its id must match the one start() clears.
		Element div = Document.get().createDivElement();
		div.setId("AFEOntologiesDIV");
		Document.get().getBody().appendChild(div);
		// With no cookie there is no selected object on the first start, which the next step
		// checks.
		Cookies.removeCookie("object");
		then(() -> start(), "Available Ontologies Loaded");
		then(() -> assertTrue(text().contains("No object is selected to be annotated")), "");
		// browse
		then(() -> click(Document.get().getBody(), "button", "Select"), "Tree Parsed");
		then(() -> {
			// "(-)" before the class's instances are loaded, a count such as "(1)" after.
			assertEquals("an:Animal (-)", item(app.ontTree.getItem(0), "an:Animal").getText());
			pick("an:Dog");
		}, "Instances Loaded");
		then(() -> assertEquals("an:Dog (1)", app.ontTree.getSelectedItem().getText()), "");
		// add: an empty name is refused, then a name is added
		then(() -> click(Document.get().getBody(), "button", "Add"), "Name of the instance");
		// An empty name must be refused with a message, not create an instance.
		then(() -> click(dialog("Name of the instance"), "button", "OK"), "New Instance Name was empty");
		then(() -> click(Document.get().getBody(), "button", "Add"), "Name of the instance");
		then(() -> {
			type("Name of the instance", 0, "Fido");
			click(dialog("Name of the instance"), "button", "OK");
		}, "New instance created successfully");
		then(() -> {
			assertEquals("an:Dog (2)", app.ontTree.getSelectedItem().getText());
			// nothing selected, as a browser leaves a list box after adding an option (HtmlUnit selects the first)
			Ontology_Front_End_G.instancesBOX.setSelectedIndex(-1);
			click(Document.get().getBody(), "button", "Delete");
		}, "No instance selected");
		// delete
		then(() -> select(Document.get().getBody(), "an:Fido"), "Properties Loaded Successfully");
		then(() -> click(Document.get().getBody(), "button", "Delete"), "Are you sure you want to delete an:Fido?");
		then(() -> click(dialog("Delete Instance"), "button", "Yes"), "Instance deleted successfully");
		then(() -> {
			assertEquals("an:Dog (1)", app.ontTree.getSelectedItem().getText());
			// Only Rex is left after deleting Fido.
			assertEquals(1, Ontology_Front_End_G.instancesBOX.getItemCount());
			select(Document.get().getBody(), "an:Rex");
		}, "Properties Loaded Successfully");
		// datatype values: the second Edit (object properties come first)
		then(() -> {
			NodeList<Element> buttons = Document.get().getBody().getElementsByTagName("button");
			int edits = 0;
			// Post-increment: the first Edit tests 0 == 1 and fails, the second tests 1 == 1, so
			// exactly the second Edit is clicked.
			for (int i = 0; i < buttons.getLength(); i++)
				if (buttons.getItem(i).getInnerText().trim().equals("Edit") && edits++ == 1)
					buttons.getItem(i).dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
		}, "Datatype Properties Editor");
		then(() -> {
			click(dialog("Datatype Properties Editor"), "button", "Add");
			// Index 1 is the second text box in the editor dialog.
			type("Datatype Properties Editor", 1, "Big Rex");
			click(dialog("Datatype Properties Editor"), "button", "OK");
		}, "Property values stored successfully");
		then(() -> assertTrue(text().contains("Big Rex")), "");
		// object values: Select Resource -> class -> instance -> OK
		then(() -> click(Document.get().getBody(), "button", "Edit"), "Object Properties Editor");
		then(() -> click(dialog("Object Properties Editor"), "a", "Select Resource"), "Subtaxonomy loaded");
		// Tree items select on mouse-down, so a click event would not select the class.
		then(() -> find(dialog("Select Resource"), "div", "an:Person").dispatchEvent(Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false, false, false,
				NativeEvent.BUTTON_LEFT)), "Instances Loaded");
		then(() -> {
			select(dialog("Select Resource"), "an:Bob");
			click(dialog("Select Resource"), "button", "OK");
		}, "");
		then(() -> click(dialog("Object Properties Editor"), "button", "OK"), "Property values stored successfully");
		// stored: shown again after reselecting
		then(() -> pick("an:Cat"), "Instances Loaded");
		then(() -> pick("an:Dog"), "Instances Loaded");
		then(() -> select(Document.get().getBody(), "an:Rex"), "Properties Loaded Successfully");
		then(() -> {
			assertTrue(text(), text().contains("an:Alice") && text().contains("an:Bob"));
			assertTrue(text().contains("Big Rex"));
			// the portal hands in a selected object
			Cookies.setCookie("object", "object-1");
			start();
		}, "Object: Sample image");
		then(() -> click(Document.get().getBody(), "button", "Select"), "There is no individual in the model Animals for the annotated object");
		then(() -> pick("an:Dog"), "Instances Loaded");
		then(() -> click(Document.get().getBody(), "button", "Annotate"), "Label of the individual");
		then(() -> {
			type("Label of the individual", 0, "My dog");
			click(dialog("Label of the individual"), "button", "OK");
		}, "New instance created successfully");
		// Two now: Rex plus the individual just created for the annotated object.
		then(() -> assertEquals("an:Dog (2)", app.ontTree.getSelectedItem().getText()), "");
		// a second Select lists the type once and locks the label
		then(() -> click(Document.get().getBody(), "button", "Select"), "Successfully managed to find individual");
		then(() -> {
			// The number of pieces minus one counts the occurrences of "animals#Dog", so the type
			// must appear exactly once.
			assertEquals(text(), 1, text().split("animals#Dog").length - 1);
			pick("an:Bird");
		}, "No instances available for this class");
		then(() -> click(Document.get().getBody(), "button", "Annotate"), "Label of the individual");
		then(() -> {
			// After the first annotation the label box keeps "My dog" and is disabled, so a second
			// class reuses the same individual.
			Element box = dialog("Label of the individual").getElementsByTagName("input").getItem(0);
			assertEquals("My dog", box.getPropertyString("value"));
			assertTrue(box.getPropertyBoolean("disabled"));
			click(dialog("Label of the individual"), "button", "Cancel");
			click(Document.get().getBody(), "a", "Remove Type");
		}, "Ontology class removed successfully");
		then(() -> assertTrue(text().contains("Object does not have any types in the model")), "");
		// relate with an instance, sameAs then seeAlso
		then(() -> pick("an:Dog"), "Instances Loaded");
		then(() -> select(Document.get().getBody(), "an:Rex"), "Properties Loaded Successfully");
		then(() -> click(Document.get().getBody(), "button", "Relate"), "Label of the individual");
		then(() -> click(dialog("Label of the individual"), "button", "OK"), "Relationship set successfully");
		then(() -> pick("an:Cat"), "Instances Loaded");
		then(() -> select(Document.get().getBody(), "an:Tom"), "Properties Loaded Successfully");
		then(() -> click(Document.get().getBody(), "button", "Relate"), "Label of the individual");
		then(() -> {
			// Checks the seeAlso choice through its label's htmlFor id, since the input has no
			// text of its own.
			Document.get().getElementById(find(dialog("Label of the individual"), "label", "seeAlso").getPropertyString("htmlFor")).setPropertyBoolean("checked", true);
			click(dialog("Label of the individual"), "button", "OK");
		}, "Relationship set successfully");
		then(() -> click(Document.get().getBody(), "button", "Select"), "Successfully managed to find individual");
		// text() joins the two lists with no separator, hence the run-together expected string.
		then(() -> assertTrue(text(), text().contains("is same with individual(s):http://example.org/animals#RexSeeAlso:http://example.org/animals#Tom")), "");
		// Runs last, so every step is queued before the timer starts.
		go();
	}
}
