/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.TextBox;

/** A text field that takes a date in its format (letters as in "d/m/Y H:i:s"). */
public class DateField extends TextField {
	private String format = "m/d/Y";

	public DateField() {
		this(null, null);
	}

	public DateField(String fieldLabel, String name) {
		super(new TextBox(), fieldLabel, name);
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/** The GWT pattern of a format such as "d/m/Y H:i". */
	static String pattern(String format) {
		StringBuilder p = new StringBuilder();
		for (char c : format.toCharArray()) {
			String r = c == 'Y' ? "yyyy" : c == 'y' ? "yy" : c == 'm' ? "MM" : c == 'n' ? "M" : c == 'd' ? "dd" : c == 'j' ? "d" : c == 'H' ? "HH"
					: c == 'G' ? "H" : c == 'h' ? "hh" : c == 'g' ? "h" : c == 'i' ? "mm" : c == 's' ? "ss" : c == 'A' || c == 'a' ? "a" : null;
			p.append(r != null ? r : Character.isLetter(c) ? "'" + c + "'" : String.valueOf(c));
		}
		return p.toString();
	}

	public Date getValue() {
		try {
			return DateTimeFormat.getFormat(pattern(format)).parseStrict(getValueAsString());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public void setValue(Date date) {
		setValue(date == null ? "" : DateTimeFormat.getFormat(pattern(format)).format(date));
	}

	protected String validateValue(String value) {
		String msg = super.validateValue(value);
		return msg != null || value.length() == 0 || getValue() != null ? msg : value + " is not a valid date - it must be in the format " + format;
	}
}
