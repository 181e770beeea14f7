/*
 * Builds a modal, fixed-size 400 by 100 pixel warning window. It holds warning-styled message text
 * above a collapsible "Details" section, with a centered close button below. The contents are set
 * once in the constructor.
 */
package org.cytato.portlets.user.codelistmanagement.client.util;

import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Window;

/**
 * Generic WARNING Alert.
 * This inherits from {@link Window}
 */
public class ErrorAlert extends Window {

	/**
	 * Instantiates a new error alert.
	 */
	public ErrorAlert() {
		setModal(true);
		setResizable(false);
		setWidth(400);
		setHeight(100);
		setMinHeight(80);
		setClosable(true);
		setButtonAlign(Position.CENTER);

		//content
		VerticalPanel content = new VerticalPanel();
		HTML message = new HTML("MSG");
		// Uses the MessageBox warning constant as the CSS style name, so the text looks like the
		// library's warning boxes.
		message.setStyleName(MessageBox.WARNING);
		content.add(message);
		DisclosurePanel detailsPanel = new DisclosurePanel("Details");
		// Starts collapsed, so only the message line shows until the user opens Details.
		detailsPanel.setOpen(false);
		detailsPanel.add(new HTML("details"));
		content.add(detailsPanel);

		// add content
		add(content);

		// add close button
		addButton(new Button("close"));
	}
}
