/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;

/** A date field: takes Dates, milliseconds, or text in its format (ISO-like by default). */
public class DateFieldDef extends FieldDef {
	private final String format;

	public DateFieldDef(String name) {
		this(name, name, null);
	}

	public DateFieldDef(String name, String format) {
		this(name, name, format);
	}

	public DateFieldDef(String name, String mapping, String format) {
		super(name, mapping);
		this.format = format;
	}

	protected Object convert(Object v) {
		if (v == null || v instanceof Date) return v;
		if (v instanceof Number) return new Date(((Number) v).longValue());
		String s = v.toString();
		String[] fs = format != null ? new String[] {format} : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
		for (String f : fs)
			try {
				return DateTimeFormat.getFormat(f).parseStrict(s);
			} catch (IllegalArgumentException e) {
				// next format
			}
		return v;
	}
}
