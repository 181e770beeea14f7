package org.cytato.portlets.user.annotationsportlet.client;

import com.google.gwt.user.client.ui.HTML;

/** A text that the user cannot select (so that clicks and double clicks on a list row do not select words). */
public class DisabledSelectionText extends HTML {

	public DisabledSelectionText(String text, boolean wordWrap) {
		setText(text);
		setWordWrap(wordWrap);
		getElement().getStyle().setProperty("userSelect", "none");
		getElement().setAttribute("unselectable", "on");
		getElement().setPropertyString("onselectstart", "return false;");
	}
}
