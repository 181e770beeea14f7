package org.cytato.portlets.user.workspace.client.folder.util;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.Renderer;

/**
 * Shows a date cell in a format; a value that is no date is shown as its text.
 */
public class DateRenderer implements Renderer {

	protected DateTimeFormat format;

	public DateRenderer(DateTimeFormat format) {
		this.format = format;
	}

	public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store) {
		if (value == null) return "";
		return value instanceof Date ? format.format((Date) value) : value.toString();
	}
}
