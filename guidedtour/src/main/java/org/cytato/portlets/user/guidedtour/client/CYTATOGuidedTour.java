/*
 * Shows a guided tour as a modal dialog that moves through a list of step widgets. Steps are added
 * with addStep, or built by showTour from an XML resource. openTour then marks the tour seen in a
 * cookie and shows step 0. Previous and Next move the shared current index through show, which
 * swaps the displayed step and updates the position label and button states. addStep must come
 * before openTour, because openTour returns silently when there are no steps.
 */
package org.cytato.portlets.user.guidedtour.client;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.guidedtour.client.steps.CYTATOTemplate1Text1Image;
import org.cytato.portlets.user.guidedtour.shared.TourLanguage;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A guided tour of an application: a dialog that shows its steps one at a time (Previous, Next, Close) with a link to
 * the application's help page. Unless it is to be shown always, it opens once per browser (a cookie named after the
 * application's module).
 */
public class CYTATOGuidedTour extends DialogBox {

	private final List<CYTATOTemplate1Text1Image> steps = new ArrayList<CYTATOTemplate1Text1Image>();
	private final SimplePanel stepPanel = new SimplePanel();
	private final Label position = new Label();
	private final Button previous = new Button("Previous"), next = new Button("Next"), close = new Button("Close");
	private final String cookie;
	private final boolean showAlways;
	private int current;

	public CYTATOGuidedTour(String title, String moduleClassName, String helpURL, int width, int height, boolean showAlways,
			TourLanguage[] languages) {
		// autoHide false and modal true: clicks outside neither close the dialog nor reach the
		// page, so Close is the way out.
		super(false, true);
		// showTour checks this same name with its key, so a tour opened through showTour is found
		// seen on its later calls.
		this.cookie = "guidedtour-" + moduleClassName;
		this.showAlways = showAlways;
		setText(title + " - Guided Tour");
		stepPanel.setPixelSize(width, height);
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.setSpacing(4);
		buttons.add(previous);
		buttons.add(position);
		buttons.add(next);
		buttons.add(close);
		buttons.add(new Anchor("Help", helpURL, "_blank"));
		VerticalPanel all = new VerticalPanel();
		all.add(stepPanel);
		all.add(buttons);
		setWidget(all);
		previous.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// show disables Previous on step 0 and Next on the last step, so these indices
				// stay within steps.
				show(current - 1);
			}
		});
		next.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				show(current + 1);
			}
		});
		close.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hide();
			}
		});
	}

	/**
	 * Opens, once per browser, the tour KEY described by the provider's resource (the provider is asked only then).
	 */
	public static void showTour(String key, GuidedTourResourceProvider provider) {
		// Checked before the provider is asked, so a tour already seen costs neither the resource
		// text nor a parse.
		if (Cookies.getCookie("guidedtour-" + key) != null)
			return;
		com.google.gwt.xml.client.Element tour = com.google.gwt.xml.client.XMLParser.parse(provider.getResource().getText()).getDocumentElement();
		// parseInt throws NumberFormatException when width or height is missing or not a whole
		// number, so these attributes must hold plain pixel counts such as 600.
		CYTATOGuidedTour dialog = new CYTATOGuidedTour(tour.getAttribute("title"), key, tour.getAttribute("help"),
				Integer.parseInt(tour.getAttribute("width")), Integer.parseInt(tour.getAttribute("height")), false, new TourLanguage[0]);
		com.google.gwt.xml.client.NodeList steps = tour.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			// Final so the anonymous step can read it; its attributes are read when the step's
			// build runs, not here.
			final com.google.gwt.xml.client.Element step = (com.google.gwt.xml.client.Element) steps.item(i);
			dialog.addStep(new CYTATOTemplate1Text1Image(true) {
				public String setStepTitle() {
					return step.getAttribute("title");
				}

				public String setStepImage() {
					return step.getAttribute("image");
				}

				public String setStepBody() {
					// The body is the node value of the step's first child, for example its text;
					// a step element with no children gets an empty body.
					return step.getFirstChild() == null ? "" : step.getFirstChild().getNodeValue();
				}
			});
		}
		dialog.openTour();
	}

	public void addStep(CYTATOTemplate1Text1Image step) {
		steps.add(step);
	}

	/**
	 * Precondition: 0 <= i < steps.size(), else steps.get throws. With 3 steps, i = 0 shows "Step
	 * 1 of 3" with Previous disabled, and i = 2 shows "Step 3 of 3" with Next disabled.
	 */
	private void show(int i) {
		current = i;
		// build adds its widgets only on its first call, so revisiting a step reuses the same
		// widget.
		stepPanel.setWidget(steps.get(i).build());
		position.setText("Step " + (i + 1) + " of " + steps.size());
		previous.setEnabled(i > 0);
		next.setEnabled(i < steps.size() - 1);
	}

	public void openTour() {
		// && binds tighter than ||, so this returns when there are no steps, or when the tour is
		// not shown always and its cookie exists.
		if (steps.isEmpty() || !showAlways && Cookies.getCookie(cookie) != null)
			return;
		// The cookie is set as the tour opens, not on Close. 365L keeps the product in long,
		// because 31,536,000,000 ms would overflow an int.
		Cookies.setCookie(cookie, "seen", new java.util.Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
		show(0);
		center();
	}
}
