package org.cytato.portlets.user.codelistmanagement.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.Renderer;

import java.util.Date;

/**
 * A renderer that format {@link Date}s, using
 * the {@link DateTimeFormat} provided in input.
 *
 */
public class DateRenderer implements Renderer {

	protected DateTimeFormat format;

	/**
	 * Instantiates a new date renderer.
	 *
	 * @param pattern the pattern
	 */
	public DateRenderer(String pattern) {
		// The pattern is compiled once here, so every cell rendered by this instance reuses the
		// same format.
		this.format = DateTimeFormat.getFormat(pattern);
	}

	/**
	 * Instantiates a new date renderer.
	 *
	 * @param format the format
	 */
	public DateRenderer(DateTimeFormat format) {
		this.format = format;
	}

	/**
	 * Gets the format.
	 *
	 * @return the format
	 */
	public DateTimeFormat getFormat() {
		return format;
	}

	/* (non-Javadoc)
	 * @see com.gwtext.client.widgets.grid.Renderer#render(java.lang.Object, com.gwtext.client.widgets.grid.CellMetadata, com.gwtext.client.data.Record, int, int, com.gwtext.client.data.Store)
	 */
	public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store) {
		if (value != null) {
			// Every non-null cell value must be a Date; any other type throws ClassCastException
			// at this cast.
			return format.format((Date)value);
		}
		// Null cells render as null rather than as a formatted string.
		return null;
	}
}
