package org.cytato.portlets.user.userprofileeditingportlet.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

/** The profile editor as its host page loads it, against the RPC servlet, the IS and profile stand-ins. */
public class UserProfileEditingGwtTest extends GWTTestCase {

	interface Step {
		boolean ready();

		void run();
	}

	private final List<Step> steps = new ArrayList<Step>();

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.userprofileeditingportlet.UserProfileEditingTest";
	}

	private Element page() {
		return RootPanel.get("userProfileEditing").getElement();
	}

	private void load() {
		if (RootPanel.get("userProfileEditing") == null)
			Document.get().getBody().appendChild(Document.get().createDivElement()).setId("userProfileEditing");
		RootPanel.get("userProfileEditing").clear();
		new UserProfileEditingPortletG().onModuleLoad();
	}

	/**
	 * Loads the page once the servlet has answered a first call alone: the test server loads the servlet's classes
	 * on demand and fails when two calls race to do it.
	 */
	private void start() {
		final boolean[] warm = new boolean[1];
		UserProfileEditingPortletG.userProfileService.getProfileMetadataXSLTs(new com.google.gwt.user.client.rpc.AsyncCallback<String[][]>() {
			public void onFailure(Throwable caught) {
				fail(caught.toString());
			}

			public void onSuccess(String[][] result) {
				warm[0] = true;
			}
		});
		then(new Step() {
			public boolean ready() {
				return warm[0];
			}

			public void run() {
				load();
				assertTrue(loading());
			}
		});
	}

	private void then(final Step s) {
		steps.add(s);
	}

	private void go() {
		delayTestFinish(60000);
		new Timer() {
			public void run() {
				if (steps.isEmpty()) {
					finishTest();
					return;
				}
				try {
					if (steps.get(0).ready()) steps.remove(0).run();
				} catch (Throwable e) {
					fail(steps.size() + " steps before the end: " + e);
				}
				schedule(50);
			}
		}.schedule(50);
	}

	private boolean loading() {
		return page().getFirstChildElement() != null && page().getElementsByTagName("i").getItem(0).getParentElement().getStyle().getDisplay().equals("none") == false;
	}

	/** The text boxes: full name, then email. */
	private InputElement box(int i) {
		return page().getElementsByTagName("input").getItem(i).cast();
	}

	private static void change(Element e) {
		e.dispatchEvent(Document.get().createChangeEvent());
	}

	private SelectElement select(String schema) {
		NodeList<Element> ss = page().getElementsByTagName("select");
		for (int i = 0; i < ss.getLength(); i++)
			if (schema.equals(ss.getItem(i).getAttribute("name"))) return ss.getItem(i).cast();
		return null;
	}

	private abstract class Loaded implements Step {
		public boolean ready() {
			return !loading() && page().getElementsByTagName("input").getLength() == 2 && select("eml") != null;
		}
	}

	/** The user and what the session keeps; a name and an address are kept, a bad address is refused. */
	public void testPersonalInformation() {
		start();
		then(new Loaded() {
			public void run() {
				assertTrue(page().getInnerText().contains("test.user"));
				assertEquals("", box(0).getValue());
				box(0).setValue("Ann Lee");
				change(box(0));
				box(1).setValue("ann.lee@example.org");
				change(box(1));
				box(1).setValue("ann.lee@");
				change(box(1));
				assertEquals("", box(1).getValue());
			}
		});
		then(new Loaded() {
			public void run() {
				load();
			}
		});
		then(new Loaded() {
			public void run() {
				assertEquals("Ann Lee", box(0).getValue());
				assertEquals("ann.lee@example.org", box(1).getValue());
			}
		});
		go();
	}

	/** One list per schema; item 0 goes to the profile of a schema with no choice; a change is kept. */
	public void testMetadataXslts() {
		start();
		final String[] chosen = new String[1];
		then(new Loaded() {
			public void run() {
				assertEquals(2, select("dc").getOptions().getLength());
				assertEquals(1, select("eml").getOptions().getLength());
				load();
			}
		});
		then(new Loaded() {
			public void run() {
				SelectElement dc = select("dc");
				assertEquals(0, dc.getSelectedIndex());
				dc.setSelectedIndex(1);
				chosen[0] = dc.getValue();
				change(dc);
			}
		});
		then(new Loaded() {
			public void run() {
				load();
			}
		});
		then(new Loaded() {
			public void run() {
				assertEquals(chosen[0], select("dc").getValue());
				assertEquals("metadataxslt-eml-summary", select("eml").getValue());
			}
		});
		go();
	}
}
