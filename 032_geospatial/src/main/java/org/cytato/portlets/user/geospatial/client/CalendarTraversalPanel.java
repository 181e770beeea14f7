/*
 * Shows the month a date picker's calendar is on and moves it back or forward by one month. The
 * constructor registers this panel as the picker's traversal, so a calendar redraw can refresh the
 * title. Each arrow button changes only the picker's current date and asks the picker to redraw.
 * The title reads that same date, so it always follows the grid.
 */
package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;

/**
 * The month navigation above a date picker's calendar: the month shown, and buttons to the month before and after.
 */
public class CalendarTraversalPanel extends Composite {

	/**
	 * Indexed by Date.getMonth(), which runs from 0 to 11.
	 */
	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October",
			"November", "December" };

	private final AbstractDatePicker picker;
	private final Label title = new Label();

	public CalendarTraversalPanel(AbstractDatePicker picker) {
		this.picker = picker;
		// A second panel built for the same picker replaces this one as the picker's traversal.
		picker.traversal = this;
		HorizontalPanel panel = new HorizontalPanel();
		panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		panel.add(button("<", -1));
		panel.add(title);
		panel.add(button(">", 1));
		panel.setCellWidth(title, "100%");
		title.setHorizontalAlignment(Label.ALIGN_CENTER);
		initWidget(panel);
		redrawTitle();
	}

	private Button button(String text, final int months) {
		return new Button(text, new ClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(Widget sender) {
				Date d = picker.getCurrentDate();
				// The day is fixed at 1, so moving on from the 31st cannot spill into the month
				// after. Date rolls the month over, so month 11 plus 1 becomes month 0 of the next
				// year.
				picker.setCurrentDate(new Date(d.getYear(), d.getMonth() + months, 1));
				picker.redrawCalendar();
			}
		});
	}

	/** Shows the month that the calendar shows. */
	@SuppressWarnings("deprecation")
	public void redrawTitle() {
		Date d = picker.getCurrentDate();
		// getYear counts from 1900, hence the addition.
		title.setText(MONTHS[d.getMonth()] + " " + (d.getYear() + 1900));
	}
}
