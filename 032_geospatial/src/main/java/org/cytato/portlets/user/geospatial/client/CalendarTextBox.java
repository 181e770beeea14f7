/*
 * A text box that opens an auto-hiding popup calendar when clicked. The constructor first styles
 * the box and registers it as its own click and keyboard listener. It then builds the calendar and
 * month-traversal panels around this box and stacks them in the popup, with traversal on top. A
 * click parses the box text into the selected date, redraws the calendar and places the popup
 * above and to the left of the box. Weekend and date-format settings are passed straight on to the
 * calendar panel.
 */
package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.thapar.gwt.user.ui.client.util.DateFormat;
import com.thapar.gwt.user.ui.client.util.DateUtil;
import com.thapar.gwt.user.ui.client.widget.simpledatepicker.DateFormatter;

public class CalendarTextBox extends AbstractDatePicker 
implements ClickListener	{

	
	protected PopupPanel calendarPopup = new PopupPanel(true);

	protected VerticalPanel vertPanel = new VerticalPanel();

	protected CalendarPanel calendarPanel = null;

	protected CalendarTraversalPanel calendarTraversalPanel = null;

	public CalendarTextBox() {
		init();		
		// The panels must exist before addCalendar, setWeekendSelectable and setDateFormat run,
		// since each of those uses them.
		calendarPanel = new CalendarPanel(this);
		calendarTraversalPanel = new CalendarTraversalPanel(this);
		addCalendar(this);
		setWeekendSelectable(true);
		setDateFormat(DateFormatter.DATE_FORMAT_DDMMYYYY);
	}

	public CalendarTextBox(String name) {
		this();
		DOM.setAttribute(getElement(), "name", name);
	}

	private void init() {
		setWidth("58px");
		setStyleName("txtbox");
		addClickListener(this);
		addKeyboardListener(this);
	}

	private void addCalendar(AbstractDatePicker datePicker) {
		vertPanel.add(calendarTraversalPanel);
		vertPanel.add(calendarPanel);
		calendarPopup.add(vertPanel);	
	}

	private void showCalendar() {
		// Example: a box at left 300, offset width 58 and top 400 puts the popup at x 242, y 270.
		calendarPopup.setPopupPosition( this.getAbsoluteLeft()-this.getOffsetWidth(),this.getAbsoluteTop()-130);
		calendarPopup.setHeight("120px");
		calendarPopup.setWidth("165px");
		calendarPopup.setStyleName("popupPanel");
		calendarPopup.show();
	}

	public void hideCalendar() {
		calendarPopup.hide();
	}

	public void redrawCalendar() {
		this.calendarPanel.redrawCalendar();
	}

	public void show() {
		redrawCalendar();
		showCalendar();
	}

	public void hide() {
		hideCalendar();
	}

	public void onKeyDown(Widget sender, char keyCode, int modifiers) {
	}

	public void onKeyPress(Widget sender, char keyCode, int modifiers) {
	}

	public void onKeyUp(Widget sender, char keyCode, int modifiers) {
	}

	public void onClick(Widget sender) {
		setSelectedDate(DateUtil.convertString2Date(this.getText()));
		show();
	}

	public boolean isWeekendSelectable() {
		return calendarPanel.isWeekendSelectable();
	}

	public void setWeekendSelectable(boolean isWeekendSelectable) {
		calendarPanel.setWeekendSelectable(isWeekendSelectable);
	}

	public void setDateFormat(DateFormat dateFormat) {
		super.setDateFormat(dateFormat);
		calendarPanel.setDateFormatter(getDateFormatter());
	}
}
