/* Stand-in for the SimpleDatePicker date format: the order of day, month and year, and their separator. */
package com.thapar.gwt.user.ui.client.util;

public class DateFormat {

	private final String order;
	private final String separator;

	/** ORDER names the fields in order, e.g. "dmy". */
	public DateFormat(String order, String separator) {
		this.order = order;
		this.separator = separator;
	}

	public String getOrder() {
		return order;
	}

	public String getSeparator() {
		return separator;
	}
}
