package org.cytato.portlets.user.timeseries.client.util;

import com.google.gwt.i18n.client.NumberFormat;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.Renderer;

/**
 * A renderer that format {@link Integer}s, {@link Float}s, {@link Double}s
 * using the {@link NumberFormat} received in input.
 *
 */
public class NumberRenderer implements Renderer {

	protected NumberFormat format;

	/**
	 * Instantiates a new number renderer.
	 *
	 * @param format the format of the number
	 */
	public NumberRenderer(NumberFormat format) {
		this.format = format;
	}

	/**
	 * Gets the format.
	 *
	 * @return the format
	 */
	public NumberFormat getFormat() {
		return format;
	}

	/* (non-Javadoc)
	 * @see com.gwtext.client.widgets.grid.Renderer#render(java.lang.Object, com.gwtext.client.widgets.grid.CellMetadata, com.gwtext.client.data.Record, int, int, com.gwtext.client.data.Store)
	 */
	public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store) {
		// Only Integer, Double and Float values are formatted. Null and every other type, Long or
		// BigDecimal included, fall through to null. The checks exclude each other, so their order
		// does not matter.
		if (value != null) {
			if (value instanceof Integer) {
				return format.format((Integer)value);
			}

			if (value instanceof Double) {
				return format.format((Double)value);
			}

			if (value instanceof Float) {
				return format.format((Float)value);
			}
		}
		return null;
	}
}
