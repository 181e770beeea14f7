/* Stand-in for the SimpleDatePicker date formatter: writes a date in a date format, without padding. */
package com.thapar.gwt.user.ui.client.widget.simpledatepicker;

import com.thapar.gwt.user.ui.client.util.DateFormat;

import java.util.Date;

public class DateFormatter {

	public static final DateFormat DATE_FORMAT_DDMMYYYY = new DateFormat("dmy", "/");

	private final DateFormat dateFormat;

	public DateFormatter(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	@SuppressWarnings("deprecation")
	public String formatDate(Date date) {
		StringBuilder text = new StringBuilder();
		for (char field : dateFormat.getOrder().toCharArray()) {
			if (text.length() > 0)
				text.append(dateFormat.getSeparator());
			text.append(field == 'd' ? date.getDate() : field == 'm' ? date.getMonth() + 1 : date.getYear() + 1900);
		}
		return text.toString();
	}
}
