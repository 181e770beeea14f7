/*
 * Static helpers that switch a text field between read-only and editable, each with a matching CSS
 * class, and that measure how wide text renders.
 */
package org.cytato.portlets.user.workspace.client.util;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.gwtext.client.widgets.form.TextField;

/**
 * Helpers for the explorer's fields.
 */
public class GWTUtil {

	public static void setFieldUnEditable(TextField field) {
		field.addClass("uneditable-field");
		field.setReadOnly(true);
	}

	public static void setFieldEditable(TextField field) {
		field.removeClass("uneditable-field");
		field.setReadOnly(false);
	}

	/** The width in pixels of the text as shown inside the element. */
	public static int getTextWith(Element parent, String text) {
		Element span = Document.get().createSpanElement();
		span.setInnerText(text);
		span.getStyle().setProperty("visibility", "hidden");
		span.getStyle().setProperty("whiteSpace", "nowrap");
		// The span is measured while attached, so it takes the parent's font; it stays hidden and
		// on one line, and is removed afterwards.
		parent.appendChild(span);
		int width = span.getOffsetWidth();
		span.removeFromParent();
		return width;
	}
}
