package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.TextBox;
import com.thapar.gwt.user.ui.client.util.DateFormat;
import com.thapar.gwt.user.ui.client.widget.simpledatepicker.DateFormatter;

import java.util.Date;

/**
 * A text box that picks a date in a calendar: it keeps the picked date, the month shown, and the format
 * that the date is written in.
 */
public abstract class AbstractDatePicker extends TextBox implements KeyboardListener {

	private Date selectedDate;
	private Date currentDate = new Date();
	private DateFormatter dateFormatter;
	CalendarTraversalPanel traversal;

	public void setDateFormat(DateFormat dateFormat) {
		dateFormatter = new DateFormatter(dateFormat);
	}

	public DateFormatter getDateFormatter() {
		return dateFormatter;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	/** Picks the date and shows its month; null keeps the date picked before. */
	public void setSelectedDate(Date date) {
		if (date != null) {
			selectedDate = date;
			currentDate = date;
		}
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	/** Shows the month of the date. */
	public void setCurrentDate(Date date) {
		currentDate = date;
	}

	public abstract void show();

	public abstract void hide();

	public abstract void redrawCalendar();
}
