package org.cytato.portlets.vredefinition.client.presenter;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.google.gwt.user.client.ui.Widget;

/**
 * A simple presenter interface.
 */
public interface Presenter {

	/**
	 * Display content.
	 * 
	 * @param container
	 *            where to display.
	 */
	void go(LayoutContainer container);

	/**
	 * Save.
	 */
	boolean doSave();

	/**
	 * @return Widget to be inserted into a parent.
	 */
	Widget display();
}
