/*
 * Shows the range of items on the page between Previous and Next buttons. The buttons ask the
 * controller for paging mode 1 or 2, and the controller enables them and sets the text through
 * setPaging as items arrive.
 */
package org.cytato.portlets.user.collectionexplorer.client.panels;

import org.cytato.portlets.user.collectionexplorer.client.controller.Controller;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

/** The explorer's header: the items shown and the Previous and Next page buttons. */
public class HeaderBar extends HorizontalPanel {

	private final Button previous = new Button("Previous"), next = new Button("Next");
	private final Label position = new Label();

	public HeaderBar(final Controller controller) {
		setSpacing(4);
		setStyleName("collectionexplorer-header");
		add(previous);
		add(position);
		add(next);
		previous.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Mode 1 loads the previous page.
				controller.loadPage(1);
			}
		});
		next.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Mode 2 loads the next page.
				controller.loadPage(2);
			}
		});
		// Both buttons start disabled and the text empty until a page has loaded.
		setPaging(false, false, "");
	}

	public void setPaging(boolean previousEnabled, boolean nextEnabled, String text) {
		previous.setEnabled(previousEnabled);
		next.setEnabled(nextEnabled);
		position.setText(text);
	}
}
