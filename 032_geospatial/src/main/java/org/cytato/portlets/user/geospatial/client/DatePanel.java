/*
 * Builds an optional date-range filter: an Anytime radio button and a calendar radio button beside
 * From and To boxes, each with a calendar icon that opens a popup picker. The range lives in the
 * static dateFrom and dateTo fields, so every instance shares one range; the constructor moves
 * dateFrom back one year and leaves dateTo at the current time. Choosing the calendar radio,
 * clicking an icon or changing a box stores the range in the server session. Anytime disables the
 * boxes and asks the service to drop it. getDateForMGVI renders the same static range as a text
 * interval.
 */
package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;

import org.cytato.portlets.session.client.TimeBound;

public class DatePanel extends Composite
{
	/*frame viariables*/
	private VerticalPanel outerDateVerticalPanel = new VerticalPanel();
	private HTML when = new HTML("When (Optional)");
	private VerticalPanel dateVerticalPanel = new VerticalPanel();
	
	/*panel radio anytime/calendar*/
	private HorizontalPanel selectHorizontalPanel = new HorizontalPanel();
	
	
	/*radio anytime/calendar*/
	protected RadioButton radioAnyTime;
	protected RadioButton radioCalendar;
	
	/**
	 * Static and read by the listeners and getDateForMGVI, so a change made through any instance
	 * affects all of them.
	 */
	public static Date dateFrom = new Date();
	public static Date dateTo = new Date();
	
	/*panel containing "from all to"*/
	private HorizontalPanel selectHorizontalFromToPanel = new HorizontalPanel();
	private VerticalPanel selectHTMLverticalPanel = new VerticalPanel();
	private HTML from  = new HTML("From");
	private HTML to = new HTML("To");
	
	/*panel containing date from all to*/
	private VerticalPanel selectVerticalFromToPanel = new VerticalPanel();
	
	/*panel containing "strating date"*/
	private HorizontalPanel selectHorizontalFromPanel = new HorizontalPanel();
	private Date startDate = new Date();
	
	
	public HTML calendarFrom = new HTML(GeoSpatialCostants.CALENDAR_IMAGE);
	
	
	protected CalendarTextBox fromTextBox ;

	
	/*panel containing "ending date"*/
	private HorizontalPanel selectHorizontalToPanel = new HorizontalPanel();

	private Date endDate = new Date();
	public HTML calendarTo = new HTML(GeoSpatialCostants.CALENDAR_IMAGE);
	public static boolean canUpdateDate=true;
	/**
	 * Set to 1 after the From icon is clicked and 2 after the To icon; it stays 0 until either is
	 * clicked.
	 */
	public static int whichDate = 0;
	
	
	
	protected CalendarTextBox toTextBox ;
	
	
	/**
	 * Constructor for the class DatePanel
	 */
	public DatePanel()
	{
		
		fromTextBox = new CalendarTextBox();
		toTextBox = new CalendarTextBox();
		
		
		
		
		 
	
		
//	Setting to the date one year before the current year
	int theYear = dateFrom.getYear();
	// getYear counts years since 1900, so subtracting one and calling setYear moves the date one
	// year back while keeping day and month. Because dateFrom is static, this runs on the shared
	// date each time a DatePanel is built.
	theYear--;
	dateFrom.setYear(theYear);
	fromTextBox.setCurrentDate(dateFrom);
	toTextBox.setCurrentDate(endDate);
	
	// The boxes are made read-only in the DOM, so dates are picked through the popup rather than
	// typed.
	setAttribute(fromTextBox.getElement(), "readOnly", true);
	setAttribute(toTextBox.getElement(), "readOnly", true);


	
		// Both buttons share the group name dateRadio, so checking one unchecks the other; the
		// calendar button has no label because the From/To panel stands beside it.
		radioAnyTime = new RadioButton("dateRadio", "Anytime");
		radioCalendar = new RadioButton("dateRadio");
		
		selectHTMLverticalPanel.add(from);
		selectHTMLverticalPanel.add(to);
		selectHTMLverticalPanel.setSpacing(8);
		addCalendarClickListener(calendarFrom, fromTextBox);
		selectHorizontalFromPanel.add(fromTextBox);
		fromTextBox.setMaxLength(10);
		fromTextBox.setVisibleLength(10);
		selectHorizontalFromPanel.add(calendarFrom);
		
		radioAnyTime.setChecked(true);
		
		addCalendarClickListener(calendarTo, toTextBox);
		selectHorizontalToPanel.add(toTextBox);
		toTextBox.setMaxLength(10);
		toTextBox.setVisibleLength(10);
		selectHorizontalToPanel.add(calendarTo);
	
		selectVerticalFromToPanel.add(selectHorizontalFromPanel);
		selectVerticalFromToPanel.add(selectHorizontalToPanel);
		selectVerticalFromToPanel.setSpacing(4);
		
		selectHorizontalFromToPanel.add(selectHTMLverticalPanel);
		selectHorizontalFromToPanel.add(selectVerticalFromToPanel);
		selectHorizontalFromToPanel.setSpacing(4);
		
		selectHorizontalPanel.add(radioCalendar);
		selectHorizontalPanel.add(selectHorizontalFromToPanel);
		
		selectHorizontalPanel.setCellVerticalAlignment(radioCalendar, HasVerticalAlignment.ALIGN_MIDDLE);
		
		
		dateVerticalPanel.add(when);
		dateVerticalPanel.setCellVerticalAlignment(when, HasVerticalAlignment.ALIGN_MIDDLE);
		dateVerticalPanel.add(radioAnyTime);
		
		dateVerticalPanel.add(selectHorizontalPanel);
		dateVerticalPanel.setSpacing(4);
		
		calendarFrom.setStyleName("calendarIcon");
		calendarTo.setStyleName("calendarIcon");
		
		toTextBox.setEnabled(false);
		fromTextBox.setEnabled(false);
		
		fromTextBox.setVisibleLength(12);
		fromTextBox.setMaxLength(12);
		
		toTextBox.setVisibleLength(12);
		toTextBox.setMaxLength(12);
		
		// The boxes show the static dates in the d/m/yyyy form produced by getFormattedDate.
		fromTextBox.setText(getFormattedDate(dateFrom));
		toTextBox.setText(getFormattedDate(dateTo));
		
		
		
		calendarFrom.addClickListener(new ClickListener  () {

			public void onClick(Widget sender) {
				
				whichDate = 1;
			}
		 	
		  });
		
		calendarTo.addClickListener(new ClickListener  () {

			public void onClick(Widget sender) {
				
				whichDate = 2;
			}
		 	
		  });
		
		radioAnyTime.addClickListener(new ClickListener() {

			public void onClick(Widget sender) {
				toTextBox.setEnabled(false);
				fromTextBox.setEnabled(false);
				
				
			
			
				
			 	
		  }});
		
		radioCalendar.addClickListener(new ClickListener() {

			public void onClick(Widget sender) {
				toTextBox.setEnabled(true);
				fromTextBox.setEnabled(true);
				
				
				//When the calendar is clicked, the dateFrom and dateTo are stored in the session
				
				 AsyncCallback<Object> storeSessionCallback = new AsyncCallback<Object>() {

					public void onFailure(Throwable caught){
						
						Window.alert("Not Possible to Store the DateBounds in the session");
						
					}
					 public void onSuccess(Object result){
						 
						 
						 
					 }
				}; 
					

		
				// The range sent is the static pair as it stands, not text parsed from the boxes.
				TimeBound time = new TimeBound (dateFrom, dateTo);
				Geospatial.get().geoSpatialService.storeDateBounds(time, storeSessionCallback);
				
				
				
				
				
				
			 	
		  }});
		
		
		
		//when anytime is clicked, we must remove the date bounds from the session
		radioAnyTime.addClickListener(new ClickListener() {

			// A second listener on the Anytime button runs in addition to the one that disables
			// the boxes, so a click both disables them and clears the stored bounds.
			public void onClick(Widget sender) {
				
				//Removing the date Bounds from the session
				
				AsyncCallback<Object> removeCallback = new AsyncCallback<Object>() {

					public void onFailure(Throwable caught){
						
						Window.alert("Not Possible to remove the DateBounds from the session");
						
					}
					 public void onSuccess(Object result){
	
						
						 
					 }
				};
				Geospatial.get().geoSpatialService.anyTimeClicked(removeCallback);
				
				
			 	
		  }});
		
		
		
		
		
		
		
		
		initWidget(dateVerticalPanel);
		
	}
	
	
	/**
	 * JSNI call to the DOM setAttribute, which stores the boolean as the string "true" or "false".
	 */
	private native void setAttribute(Element elem, String attribute, boolean value) /*-{
	elem.setAttribute(attribute, value);
}-*/;
	
	private native boolean getAttribute(Element elem, String attribute) /*-{
	return elem.getAttribute(attribute);
}-*/;
	
	
	
	
	/**
	 * Produces day/month/year without zero padding; getMonth is zero-based and getYear counts from
	 * 1900, hence the +1 and +1900. Example: getDate 5 and getMonth 2 give "5/3/" followed by the
	 * four-digit year.
	 */
	private String getFormattedDate(Date date){
		String toReturn = "";
			
		int day = date.getDate();
		int month = date.getMonth()+1;
		int year = date.getYear()+1900;
		
		toReturn = ""+day+"/"+month+"/"+year;
		return toReturn;
		
	}
	/**
	 * Builds "yyyy-MM-ddT00:00:00/yyyy-MM-ddT00:00:00" from the static range, padding day and
	 * month to two digits and dropping the time of day. Example: day 5 of month index 2 becomes
	 * "-03-05".
	 */
	public String getDateForMGVI(){
	
		String toReturn = "";
		
		int day= dateFrom.getDate();
		int month = dateFrom.getMonth()+1;
		int year = dateFrom.getYear()+1900;
		
		String dayS = "";
		String monthS = "";
		if (day < 10) dayS = "0"+day;
		else dayS = day+"";
		
		if (month < 10) monthS = "0"+month;
		else monthS = month+"";
		// yyyy-MM-ddTHH:mm:ss (/)
		
		toReturn = year+"-"+monthS+"-"+dayS+"T00:00:00"+"/";
		
		day= dateTo.getDate();
		month = dateTo.getMonth()+1;
		year = dateTo.getYear()+1900;
		
		dayS = "";
		monthS = "";
		if (day < 10) dayS = "0"+day;
		else dayS = day+"";
	
		if (month < 10) monthS = "0"+month;
		else monthS = month+"";
		// yyyy-MM-ddTHH:mm:ss (/)
		
		toReturn += year+"-"+monthS+"-"+dayS+"T00:00:00";
	
		
		return toReturn;
	}
	/**
	 * A null date is ignored; otherwise the shared dateFrom is replaced for every instance and the
	 * box text refreshed, with no service call made here.
	 */
	protected void setStartingDate(Date theDate){
		
		if (theDate != null){
			
			
			this.dateFrom = theDate;
			fromTextBox.setText(getFormattedDate(this.dateFrom));
		
		
		}
		
	}
	
	/**
	 * Same as setStartingDate, for the shared dateTo and the To box.
	 */
	protected void setEndingDate(Date theDate){
		if (theDate != null){
			this.dateTo = theDate;
			toTextBox.setText(getFormattedDate(this.dateTo));
		
		}
		
	}
	
	
/**
 * Every icon click checks the calendar radio, enables both boxes and opens the popup. The first
 * click also adds a change listener to the box, so a single change sends one storeDateBounds
 * call.
 */
private void addCalendarClickListener(HTML image, final CalendarTextBox textBox){
	
	
	// A one-element array gives the anonymous listener a flag it can change, since captured locals
	// must be final; each call to this method gets its own flag.
	final boolean[] changeListenerAdded = {false};
	ClickListener clickListener = new ClickListener(){
		public void onClick(Widget sender){
		


		//if we click the calendar radio is selected and the calendar appears
		radioCalendar.setChecked(true);
		toTextBox.setEnabled(true);
		fromTextBox.setEnabled(true);
		
	
		fromTextBox.calendarTraversalPanel.redrawTitle();
		
		
		
			//Whenever one of the calendar text boxes is updated,
			// the dateFrom and dateTo are stored in the session
			if (!changeListenerAdded[0]) {
			changeListenerAdded[0] = true;
			textBox.addChangeListener(new ChangeListener(){

				public void onChange(Widget sender) {
				
					AsyncCallback<Object> storeSessionCallback = new AsyncCallback<Object>() {

						public void onFailure(Throwable caught){
							Window.alert("Not Possible to Store the DateBounds in the session");
							
						}
						public void onSuccess(Object result){
							 
							 
							 
						}
					}; 
					
					// Sends the static range, so the bounds stored are whatever dateFrom and
					// dateTo hold when the change fires.
					TimeBound time = new TimeBound (dateFrom, dateTo);
					Geospatial.get().geoSpatialService.storeDateBounds(time, storeSessionCallback);
		
				}	
			});
			
			
			}
			// The popup opens after the flag check, so the change listener is in place before the
			// user can pick a date.
			textBox.show();
		}
		
	};
	
	image.addClickListener(clickListener); 
	
					
	
}

}
