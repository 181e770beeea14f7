package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable.Cell;
import com.google.gwt.user.client.ui.Widget;
import com.thapar.gwt.user.ui.client.widget.simpledatepicker.DateFormatter;

import java.util.Date;

/**
 * The day grid of a date picker: the weeks of the month shown. Picking a day sets the picker's date and text,
 * hands the date to the page's date panel, and fires the picker's change event.
 */
public class CalendarPanel extends Composite {

	private static final String[] DAYS = { "S", "M", "T", "W", "T", "F", "S" };

	private final AbstractDatePicker picker;
	private final Grid grid = new Grid(7, 7);
	private DateFormatter dateFormatter;
	private boolean weekendSelectable;

	public CalendarPanel(AbstractDatePicker picker) {
		this.picker = picker;
		for (int i = 0; i < 7; i++)
			grid.setText(0, i, DAYS[i]);
		grid.addClickHandler(e -> {
			Cell cell = grid.getCellForEvent(e);
			if (cell != null && cell.getRowIndex() > 0 && !grid.getText(cell.getRowIndex(), cell.getCellIndex()).isEmpty())
				pick(cell.getRowIndex(), cell.getCellIndex());
		});
		initWidget(grid);
	}

	@SuppressWarnings("deprecation")
	private Date first() {
		Date d = picker.getCurrentDate();
		return new Date(d.getYear(), d.getMonth(), 1);
	}

	/** Picks the day in the cell, unless it is a weekend day and those may not be picked. */
	@SuppressWarnings("deprecation")
	void pick(int row, int column) {
		if (!weekendSelectable && (column == 0 || column == 6))
			return;
		Date first = first();
		Date date = new Date(first.getYear(), first.getMonth(), Integer.parseInt(grid.getText(row, column)));
		picker.setSelectedDate(date);
		picker.setText(dateFormatter.formatDate(date));
		for (Widget w = picker.getParent(); w != null; w = w.getParent())
			if (w instanceof DatePanel) {
				DatePanel panel = (DatePanel) w;
				if (panel.fromTextBox == picker)
					panel.setStartingDate(date);
				else
					panel.setEndingDate(date);
				break;
			}
		picker.hide();
		DomEvent.fireNativeEvent(Document.get().createChangeEvent(), picker);
	}

	/** Shows the weeks of the picker's month, with its picked day marked. */
	@SuppressWarnings("deprecation")
	public void redrawCalendar() {
		Date first = first();
		Date selected = picker.getSelectedDate();
		for (int row = 1; row < 7; row++)
			for (int column = 0; column < 7; column++) {
				Date d = new Date(first.getYear(), first.getMonth(), (row - 1) * 7 + column + 1 - first.getDay());
				boolean inMonth = d.getMonth() == first.getMonth();
				grid.setText(row, column, inMonth ? String.valueOf(d.getDate()) : "");
				boolean isSelected = inMonth && selected != null && d.getYear() == selected.getYear() && d.getMonth() == selected.getMonth()
						&& d.getDate() == selected.getDate();
				grid.getCellFormatter().setStyleName(row, column, isSelected ? "icon-Selected" : "");
			}
		if (picker.traversal != null)
			picker.traversal.redrawTitle();
	}

	public boolean isWeekendSelectable() {
		return weekendSelectable;
	}

	public void setWeekendSelectable(boolean weekendSelectable) {
		this.weekendSelectable = weekendSelectable;
	}

	public void setDateFormatter(DateFormatter dateFormatter) {
		this.dateFormatter = dateFormatter;
	}
}
