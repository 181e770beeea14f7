package org.cytato.portlets.user.codelistmanagement.client.util;

import com.google.gwt.dom.client.Element;
import com.google.gwt.i18n.client.NumberFormat;
import com.gwtext.client.core.ExtElement;
import com.gwtext.client.data.Record;
import com.gwtext.client.util.Format;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.MessageBoxConfig;
import com.gwtext.client.widgets.form.TextField;

import java.util.ArrayList;

/**
 * The Util class for general utilities.
 *
 */
public class Util {

	/**
	 * Removes the .csv or .zip extension if it is present and cut the file name to {@link Settings#getMaxTitleLenght()}.
	 *
	 * @param filename the filename to clean
	 * @return the clean file name
	 */
	public static String cleanFilename(String filename) {
		if (
				filename.endsWith(".csv") ||
				filename.endsWith(".zip"))
		{
			// Exactly four characters are cut: the extension and its dot. The match is
			// case-sensitive, so "data.CSV" keeps its extension. A null filename throws here.
			filename = filename.substring(0, filename.length() - 4);
		}
		int max = Settings.getInstance().getMaxTitleLenght();
		// The name is then truncated to the title limit: with the default 40, a 45-character name
		// keeps its first 40 characters.
		if (filename.length() > max) {
			filename = filename.substring(0,
					Settings.getInstance().getMaxTitleLenght());
		}
		return filename;
	}

	/**
	 * Sets the field un editable.
	 *
	 * @param field the new field un editable
	 */
	public static void setFieldUnEditable(TextField field) {
		if (field.isRendered()) {
			// A rendered field needs its DOM class swapped directly. Before rendering, setting the
			// class through setCls is enough.
			ExtElement.fly(field.getId()).replaceClass("", "uneditable-field"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			field.setCls("uneditable-field"); //$NON-NLS-1$
		}
		field.setReadOnly(true);
	}

	/**
	 * Sets the field editable.
	 *
	 * @param field the new field editable
	 */
	protected static void setFieldEditable(TextField field) {
		if (field.isRendered()) {
			ExtElement.fly(field.getId()).replaceClass("uneditable-field", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			field.setCls("xform-clear-left"); //$NON-NLS-1$
		}
		field.setReadOnly(false);
	}

	/**
	 * Show an error message.
	 *
	 * @param userMessage the message to show to the user
	 * @param internalMessage the technical message to show inside the details
	 * @param exception the exception
	 */
	public static void errorAlert(String userMessage, String internalMessage, Throwable exception) {
		final StringBuilder sb = new StringBuilder();
		sb.append(userMessage);
		sb.append("<br><b>Technical Info:</b><br>"); //$NON-NLS-1$
		sb.append(internalMessage);
		if (exception != null) {
			sb.append("<br><b>Exception Message:</b><br>"); //$NON-NLS-1$
			// Tags are stripped from the exception text and it is cut to 100 characters with an
			// ellipsis. userMessage and internalMessage go into the box as HTML, unchanged.
			sb.append(Format.ellipsis(Format.stripTags(exception.getMessage()), 100));
		}
		MessageBox.show(
				new MessageBoxConfig() {

					{
						setTitle("Error"); //$NON-NLS-1$
						setMsg(sb.toString());
						setWidth(400);
						setButtons(MessageBox.OK);
						setIconCls(MessageBox.ERROR);
					}
				}
		);
	}

	/**
	 * Gets the text width.
	 *
	 * @param element the element
	 * @param text the text
	 * @return the text width
	 */
	public static native int getTextWidth(Element element, String text) /*-{
		// Create dummy element
		var w = $doc.createElement("span");
		// Add element to body
		$doc.body.appendChild(w);

		// Copy styles from original element to the dummy one
		w.style.fontSize = element.style.fontSize;

		// Assign content
		w.innerHTML = text;

		// Calculate width in pixels
		var width = w.offsetWidth;

		// Remove dummy element from the document
		$doc.body.removeChild(w);

		return width;
	}-*/;

	/**
	 * Returns a string representation of the record.
	 *
	 * @param record the record
	 * @return the string
	 */
	public static String toString(Record record) {
		StringBuilder sb = new StringBuilder();
		sb.append("["); //$NON-NLS-1$
		for (int i = 0; i < record.getFields().length; i++) {
			String field = record.getFields()[i];
			sb.append(field);
			sb.append(": "); //$NON-NLS-1$
			sb.append(record.getAsString(field));
			// The separator goes only between fields, for example "[code: 1, label: x]". A record
			// with no fields gives "[]".
			if (i < record.getFields().length - 1) {
				sb.append(", "); //$NON-NLS-1$
			}
		}
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Join the values contained in the array, in a String, by
	 * using a comma as separator ("value1,value2,value3").
	 *
	 * @param values the values
	 * @return the string
	 */
	public static String join(ArrayList<String> values) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String value : values) {
			// An empty list yields "" and a single value comes back unchanged. Commas inside
			// values are not escaped, so they cannot be told apart from separators.
			if(!first) {
				sb.append(',');
			} else {
				first = false;
			}
			sb.append(value);
		}
		return sb.toString();
	}

	/**
	 * Mask a Widget using the Ext mask.
	 *
	 * @param component the component to mask
	 * @param msg the text to show while is masking
	 */
	public static void mask(Component component, String msg) {
		// A component that is not rendered yet has no element, so the call does nothing.
		if (component.getEl() != null) {
			component.getEl().mask(msg);
		}
	}

	/**
	 * Unmask a Component.
	 *
	 * @param component the component to unmask
	 */
	public static void unmask(Component component) {
		if (component.getEl() != null) {
			component.getEl().unmask();
		}
	}

	/**
	 * Return a string representation of a float,
	 * rounded to 2 decimals.
	 *
	 * @param f the number to convert
	 * @return the string
	 */
	public static String toString(float f) {
		// The result has at most two decimals and no trailing zeros: 3.14159 gives "3.14" and 2.0
		// gives "2".
		return NumberFormat.getFormat("##.##").format(f);
	}
}
