/*
 * Runs the whole GeoSpatial panel in a browser against its RPC servlet as one chained scenario.
 * steps polls a list of Step objects every 100 ms. Each step waits until its ready() is true, then
 * its run() asserts and starts the next action, often an RPC whose result lands in answer. In
 * order, the scenario picks a country, draws a rectangle, picks a relation, resets, then sets a
 * date range and switches to any time.
 */
package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.UIObject;
import com.mapitz.gwt.googleMaps.client.GLatLng;

import java.util.Date;

import org.cytato.portlets.session.client.Point;
import org.cytato.portlets.session.client.TimeBound;

/** The GeoSpatial panel as its page loads it, against its RPC servlet. */
public class GeospatialGwtTest extends GWTTestCase {

	/**
	 * ready() is polled on each tick; run() is called exactly once, on the first tick where
	 * ready() is true.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	private Geospatial app;
	/**
	 * Holds the last result or exception delivered through keep. Steps set it to null before a
	 * call so the next ready() can wait for it to be non-null.
	 */
	private Object answer;

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.geospatial.GeospatialTest";
	}

	private void steps(final Step... steps) {
		// 500 ticks of 100 ms is 50 s, so the tick limit fails with the stuck step's number before
		// the 60 s test timeout.
		delayTestFinish(60000);
		new Timer() {
			int i, ticks;

			@Override
			public void run() {
				// ticks counts over the whole scenario, not per step.
				if (++ticks > 500) {
					cancel();
					fail("stuck before step " + i + ", answer " + answer);
				}
				// finishTest runs on the tick after the last step's run.
				if (i == steps.length) {
					cancel();
					finishTest();
				} else if (steps[i].ready())
					steps[i++].run();
			}
		}.scheduleRepeating(100);
	}

	private final AsyncCallback<Object> keep = new AsyncCallback<Object>() {
		public void onSuccess(Object result) {
			answer = result;
		}

		public void onFailure(Throwable caught) {
			answer = caught;
		}
	};


	private static void click(Element e) {
		e.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	private static void click(UIObject o) {
		// Radio buttons render an input, and clicking that input changes the checked state and
		// fires the listener. Otherwise the first img inside is clicked if there is one, else the
		// widget's own element.
		NodeList<Element> inputs = o.getElement().getElementsByTagName("input");
		if (inputs.getLength() > 0)
			InputElement.as(inputs.getItem(0)).click();
		else
			click(o.getElement().getElementsByTagName("img").getLength() > 0 ? o.getElement().getElementsByTagName("img").getItem(0) : o.getElement());
	}

	private String[] boxes() {
		return new String[] { app.north.getText(), app.south.getText(), app.east.getText(), app.west.getText() };
	}

	private void clickDay(CalendarTextBox box, String day) {
		// The first seven cells are the weekday header row, so the search starts at index 7. Empty
		// out-of-month cells never equal a day number.
		NodeList<Element> cells = box.calendarPanel.getElement().getElementsByTagName("td");
		for (int i = 7; i < cells.getLength(); i++)
			if (cells.getItem(i).getInnerText().equals(day)) {
				click(cells.getItem(i));
				return;
			}
		fail("no day " + day);
	}

	@SuppressWarnings("deprecation")
	public void testAreaCountryRelationAndDates() {
		// Adds the element that onModuleLoad attaches the panel to.
		Document.get().getBody().appendChild(Document.get().createDivElement()).<Element> cast().setId("GeoSpatialDIV");
		app = new Geospatial();
		app.onModuleLoad();
		final SelectElement countries = SelectElement.as(app.countryList.getElement());
		assertEquals(3, app.relations.length);
		assertEquals(GeoSpatialCostantsStrings.CONTAINS_TOOLTIP, app.relations[1].getTitle());
		assertFalse(app.isMapIsOpen());
		steps(new Step() {
			public boolean ready() {
				// The country list fills asynchronously; the step waits for at least three
				// options, since index 2 is chosen.
				return countries.getLength() > 2;
			}

			public void run() {
				countries.setSelectedIndex(2);
				countries.dispatchEvent(Document.get().createChangeEvent());
			}
		}, new Step() {
			public boolean ready() {
				// Choosing a country should open the map and fill the boxes, so this step waits
				// for both.
				return app.isMapIsOpen() && !app.north.getText().isEmpty();
			}

			public void run() {
				assertEquals("pan is selected", "icon-Selected", app.pan.getStyleName());
				assertEquals("Brazil", countries.getOptions().getItem(2).getText());
				// The boxes show the values already rounded by setTextBoxes.
				assertEquals("5.3", app.north.getText());
				assertEquals("-73.9", app.west.getText());
				answer = null;
				Geospatial.geoSpatialService.getPointBounds(keep);
			}
		}, new Step() {
			public boolean ready() {
				return answer != null;
			}

			public void run() {
				Point[] points = (Point[]) answer;
				assertEquals(5, points.length);
				// The first stored point's latitude must print exactly as the north box does.
				assertEquals(app.north.getText(), String.valueOf(points[0].getLatitude()));
				click(app.rectangle);
				GoogleMap map = app.getGoogleMap();
				// Draws the rectangle by calling the map's handlers directly: a first corner, a
				// mouse move, then the opposite corner.
				map.onClick(map.getGmaps(), null, new GLatLng(50, -10));
				map.onMouseMove(map.getGmaps(), new GLatLng(20, 30));
				map.onClick(map.getGmaps(), null, new GLatLng(20, 30));
			}
		}, new Step() {
			public boolean ready() {
				// The new north edge comes from the first corner's latitude, 50.
				return app.north.getText().startsWith("50");
			}

			public void run() {
				assertTrue(Double.parseDouble(app.east.getText()) > 20);
				// Picks the second relation and then resets; the next steps expect both the area
				// and the relation to be gone from the session.
				click(app.relations[1]);
				click(app.reset);
				answer = null;
				Geospatial.geoSpatialService.pointBoundsIsEmpty(keep);
			}
		}, new Step() {
			public boolean ready() {
				return answer != null;
			}

			public void run() {
				assertEquals(Boolean.TRUE, answer);
				assertEquals("", app.north.getText());
				assertEquals(0, countries.getSelectedIndex());
				answer = null;
				Geospatial.geoSpatialService.relationsIsEmpty(keep);
			}
		}, new Step() {
			public boolean ready() {
				return answer != null;
			}

			public void run() {
				assertEquals(Boolean.TRUE, answer);
				click(app.datePanel.radioCalendar);
				assertTrue(app.datePanel.fromTextBox.isEnabled());
				click(app.datePanel.calendarFrom);
				clickDay(app.datePanel.fromTextBox, "15");
				click(app.datePanel.calendarTo);
				clickDay(app.datePanel.toTextBox, "1");
			}
		}, new Step() {
			int tries;

			public boolean ready() {
				// The dates are stored asynchronously, so the bounds are fetched again on every
				// tenth poll (about once a second) until the ending day is 1.
				if (tries++ % 10 == 0)
					Geospatial.geoSpatialService.getDateBounds(keep);
				return answer instanceof TimeBound && ((TimeBound) answer).getEndingDate().getDate() == 1;
			}

			public void run() {
				Date from = ((TimeBound) answer).getStartingDate();
				assertEquals(15, from.getDate());
				// The from box is expected to read day/month/year, unpadded, with the month
				// counted from 1.
				assertEquals(from.getDate() + "/" + (from.getMonth() + 1) + "/" + (from.getYear() + 1900), app.datePanel.fromTextBox.getText());
				click(app.datePanel.radioAnyTime);
				answer = null;
				Geospatial.geoSpatialService.dateBoundsIsEmpty(keep);
			}
		}, new Step() {
			public boolean ready() {
				return answer != null;
			}

			public void run() {
				assertEquals(Boolean.TRUE, answer);
				assertFalse(app.datePanel.fromTextBox.isEnabled());
			}
		});
	}
}
