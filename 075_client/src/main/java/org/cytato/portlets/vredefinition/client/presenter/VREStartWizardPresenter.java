package org.cytato.portlets.vredefinition.client.presenter;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.google.gwt.user.client.ui.Widget;

/**
 * Presenter for the start page of the wizard.
 */
public class VREStartWizardPresenter implements Presenter {

	/**
	 * A simple interface that requires to return the widget.
	 */
	public interface Display {
		Widget asWidget();
	}

	private final Display display;

	public VREStartWizardPresenter(final Display view) {
		this.display = view;
	}

	/**
	 * Display content.
	 * 
	 * @param container
	 *            where to display.
	 */
	@Override
	public void go(LayoutContainer container) {
		// Clears the container first so only this page's widget is shown.
		container.removeAll();
		container.add(display.asWidget());
		container.layout();
	}

	/**
	 * Nothing to save on this page.
	 */
	@Override
	public boolean doSave() {

		// Always true, since the start page holds no input to check.
		return true;
	}

	@Override
	public Widget display() {
		return display.asWidget();
	}
}
