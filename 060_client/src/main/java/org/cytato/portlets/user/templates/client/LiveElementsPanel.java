/*
 * Declares a GWT Composite subclass whose constructor adds no content.
 */
package org.cytato.portlets.user.templates.client;

import com.google.gwt.user.client.ui.Composite;

public class LiveElementsPanel extends Composite  {

	public LiveElementsPanel() {

	}

}
