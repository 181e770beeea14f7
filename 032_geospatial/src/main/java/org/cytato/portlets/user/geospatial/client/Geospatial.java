/*
 * Builds the GeoSpatial criteria panel and keeps each choice in the server session through the
 * static async service. onModuleLoad lays out the map container, the tool icons, the read-only
 * N/S/E/W boxes, the country list, three relation radios and the date panel, then calls restore.
 * restore asks the session for what it holds and replays it onto the widgets. The map is created
 * lazily: googleMap is assigned in openMap, and mapIsOpen records that this has happened. get()
 * returns the instance set in onModuleLoad, and null before that.
 */
package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.mapitz.gwt.googleMaps.client.GLatLng;

import org.cytato.portlets.session.client.Point;
import org.cytato.portlets.session.client.TimeBound;

/**
 * The GeoSpatial search criteria: the query area (drawn on the map or a country's box), its relation to the
 * results, and an optional date range, all kept in the session's active query.
 */
public class Geospatial implements EntryPoint {

	/**
	 * The static block sets the servlet address before any call is made, and this one proxy is
	 * shared by the panel and the GWT test.
	 */
	public static GeoSpatialServiceAsync geoSpatialService = GWT.create(GeoSpatialService.class);

	static {
		((ServiceDefTarget) geoSpatialService).setServiceEntryPoint(GeoSpatialCostants.SERVLET_URL);
	}

	private static Geospatial instance;

	public static Geospatial get() {
		return instance;
	}

	/**
	 * Stays null until openMap runs, which is why Reset checks it and Pan requires isMapIsOpen().
	 */
	public GoogleMap googleMap;
	public MapContainer mapContainer;
	public HTML pan = new HTML(GeoSpatialCostants.PAN_IMAGE);
	protected final HTML rectangle = new HTML(GeoSpatialCostants.RECTANGULAR_IMAGE), polygon = new HTML(GeoSpatialCostants.POLYGON_IMAGE),
			reset = new HTML(GeoSpatialCostants.RESET_IMAGE);
	/**
	 * The user cannot type into these boxes; setTextBoxes writes their text.
	 */
	protected final TextBox north = box(), south = box(), east = box(), west = box();
	protected CountryList countryList;
	protected DatePanel datePanel;
	/**
	 * Index 0 is the first relation and the default: onModuleLoad and Reset both check it.
	 */
	protected final RadioButton[] relations = new RadioButton[3];
	private boolean mapIsOpen;

	private static TextBox box() {
		TextBox box = new TextBox();
		box.setVisibleLength(8);
		box.setStyleName("txtbox");
		box.setReadOnly(true);
		return box;
	}

	/**
	 * Used for calls whose result the panel does not read; a failure changes nothing on screen.
	 */
	private static final AsyncCallback<Object> IGNORE = new AsyncCallback<Object>() {
		public void onSuccess(Object result) {
		}

		public void onFailure(Throwable caught) {
		}
	};

	public void onModuleLoad() {
		// Set first, so any code reached while the widgets are built can use get().
		instance = this;
		VerticalPanel main = new VerticalPanel();
		main.setSpacing(GeoSpatialCostants.SPACING);
		main.add(new HTML(GeoSpatialCostants.GEO_SELECTION + GeoSpatialCostantsStrings.WHERES));
		mapContainer = new MapContainer();
		main.add(mapContainer);

		HorizontalPanel tools = new HorizontalPanel();
		tool(tools, pan, GeoSpatialCostantsStrings.PAN, new Command() {
			public void execute() {
				// Unlike the rectangle and polygon tools, Pan does nothing while the map is still
				// closed.
				if (isMapIsOpen()) {
					googleMap.panMethod();
					select(pan);
				}
			}
		});
		tool(tools, rectangle, GeoSpatialCostantsStrings.CREATE_RECTANGULAR, selection(rectangle, GeoSpatialCostants.RECTANGULAR));
		tool(tools, polygon, GeoSpatialCostantsStrings.CREATE_POLYGON, selection(polygon, GeoSpatialCostants.POLYGON));
		// Clears the drawing, then empties all four boxes by passing NaN, clears the country,
		// checks the first relation and asks the service to drop the session criteria. Checking a
		// radio from code does not fire its click listener, so no relation is sent from here.
		tool(tools, reset, "Reset", new Command() {
			public void execute() {
				if (googleMap != null)
					googleMap.clearMap();
				setTextBoxes(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
				countryList.clearCountry();
				relations[0].setChecked(true);
				geoSpatialService.removeSessionVars(IGNORE);
			}
		});
		main.add(tools);

		// A 3×3 compass layout: north at the top centre, west and east in the middle row around
		// the lon/lat label, south at the bottom centre.
		Grid bounds = new Grid(3, 3);
		bounds.setWidget(0, 1, labelled("N", north));
		bounds.setWidget(1, 0, labelled("W", west));
		bounds.setHTML(1, 1, GeoSpatialCostants.LON_LAT);
		bounds.setWidget(1, 2, labelled("E", east));
		bounds.setWidget(2, 1, labelled("S", south));
		main.add(bounds);
		countryList = new CountryList();
		main.add(countryList);

		main.add(new HTML(GeoSpatialCostantsStrings.SELECTED_AREA));
		HorizontalPanel relationPanel = new HorizontalPanel();
		String[] texts = { GeoSpatialCostantsStrings.INSIDE_TEXT, GeoSpatialCostantsStrings.CONTAINS_TEXT, GeoSpatialCostantsStrings.INTERSECT_TEXT };
		String[] tips = { GeoSpatialCostantsStrings.INSIDE_TOOLTIP, GeoSpatialCostantsStrings.CONTAINS_TOOLTIP, GeoSpatialCostantsStrings.INTERSECT_TOOLTIP };
		for (int i = 0; i < 3; i++) {
			// The shared group name "relation" makes the three radios exclusive.
			final RadioButton radio = new RadioButton("relation", texts[i]);
			radio.setTitle(tips[i]);
			radio.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					// The radio's visible text is stored, and restore matches the stored value
					// back against these texts.
					geoSpatialService.storeRelations(radio.getText(), IGNORE);
				}
			});
			relations[i] = radio;
			relationPanel.add(radio);
		}
		relations[0].setChecked(true);
		main.add(relationPanel);

		datePanel = new DatePanel();
		main.add(datePanel);
		// The page must contain an element with this id; the test adds one before calling
		// onModuleLoad.
		RootPanel.get("GeoSpatialDIV").add(main);
		// Runs last because its callbacks write to relations, datePanel and countryList, which
		// must exist by then.
		restore();
	}

	private static HorizontalPanel labelled(String label, TextBox box) {
		HorizontalPanel p = new HorizontalPanel();
		p.add(new HTML(label + "&nbsp;"));
		p.add(box);
		return p;
	}

	private void tool(HorizontalPanel tools, HTML icon, String title, final Command command) {
		icon.setTitle(title);
		icon.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				command.execute();
			}
		});
		tools.add(icon);
	}

	private Command selection(final HTML icon, final int type) {
		return new Command() {
			public void execute() {
				openMap(new Command() {
					public void execute() {
						googleMap.createSelectionArea(type);
						select(icon);
					}
				}, true);
			}
		};
	}

	private void select(HTML icon) {
		// Gives the selected style to at most one of the three drawing tools; Reset is not part of
		// the set.
		for (HTML i : new HTML[] { pan, rectangle, polygon })
			i.setStyleName(i == icon ? "icon-Selected" : "");
	}

	/** Opens the map, when it is closed, then runs the command; STORE tells the session that the map is open. */
	protected void openMap(final Command then, boolean store) {
		// The map already exists, so the command runs at once and nothing is sent to the server.
		if (isMapIsOpen()) {
			then.execute();
			return;
		}
		Command open = new Command() {
			public void execute() {
				// mapIsOpen is set before the map is built. checkResize follows loading so the map
				// measures its container. select(pan) runs before the command, so a drawing
				// command's own select(icon) wins.
				setMapIsOpen(true);
				googleMap = new GoogleMap();
				mapContainer.loadGoogleMAP(googleMap);
				googleMap.getGmaps().checkResize();
				googleMap.clearMap();
				select(pan);
				then.execute();
			}
		};
		// restore passes false because the session already reports the map as loaded. Otherwise
		// the map opens only after the server confirms; on failure an alert is shown and the map
		// stays closed.
		if (!store)
			open.execute();
		else
			geoSpatialService.setMapIsLoaded(true, new AsyncCallback<Object>() {
				public void onSuccess(Object result) {
					open.execute();
				}

				public void onFailure(Throwable caught) {
					Window.alert("The map could not be opened: " + caught.getMessage());
				}
			});
	}

	/** Brings back the criteria that the session holds. */
	protected void restore() {
		// Sends three independent requests whose answers may arrive in any order. Each is-empty
		// check comes before its matching get. Only the area waits for the map to open.
		geoSpatialService.isMapLoaded(new AsyncCallback<Boolean>() {
			public void onSuccess(Boolean loaded) {
				// Comparing with Boolean.TRUE treats a null answer as not loaded.
				if (Boolean.TRUE.equals(loaded))
					openMap(new Command() {
						public void execute() {
							restoreArea();
						}
					}, false);
			}

			public void onFailure(Throwable caught) {
			}
		});
		geoSpatialService.relationsIsEmpty(new AsyncCallback<Boolean>() {
			public void onSuccess(Boolean empty) {
				if (!empty)
					geoSpatialService.getRelations(new AsyncCallback<String>() {
						public void onSuccess(String relation) {
							// Checks the radio whose text equals the stored relation; if none
							// matches, all three end up unchecked.
							for (RadioButton r : relations)
								r.setChecked(r.getText().equals(relation));
						}

						public void onFailure(Throwable caught) {
						}
					});
			}

			public void onFailure(Throwable caught) {
			}
		});
		geoSpatialService.dateBoundsIsEmpty(new AsyncCallback<Boolean>() {
			public void onSuccess(Boolean empty) {
				if (!empty)
					geoSpatialService.getDateBounds(new AsyncCallback<TimeBound>() {
						public void onSuccess(TimeBound time) {
							// Selects the calendar option and enables both boxes, as a user's
							// click would, before filling in the stored dates.
							datePanel.radioCalendar.setChecked(true);
							datePanel.fromTextBox.setEnabled(true);
							datePanel.toTextBox.setEnabled(true);
							datePanel.setStartingDate(time.getStartingDate());
							datePanel.setEndingDate(time.getEndingDate());
						}

						public void onFailure(Throwable caught) {
						}
					});
			}

			public void onFailure(Throwable caught) {
			}
		});
	}

	/** Draws the stored area and selects the stored country. */
	private void restoreArea() {
		geoSpatialService.pointBoundsIsEmpty(new AsyncCallback<Boolean>() {
			public void onSuccess(Boolean empty) {
				if (!empty)
					geoSpatialService.getPointBounds(new AsyncCallback<Point[]>() {
						public void onSuccess(Point[] points) {
							// Keeps the stored point order, so drawSelection gets the vertices in
							// the order they were stored.
							GLatLng[] latLngs = new GLatLng[points.length];
							for (int i = 0; i < points.length; i++)
								latLngs[i] = new GLatLng(points[i].getLatitude(), points[i].getLongitude());
							googleMap.drawSelection(latLngs);
						}

						public void onFailure(Throwable caught) {
						}
					});
			}

			public void onFailure(Throwable caught) {
			}
		});
		geoSpatialService.selectedCountryIsEmpty(new AsyncCallback<Boolean>() {
			public void onSuccess(Boolean empty) {
				if (!empty)
					geoSpatialService.getSelectedCountry(new AsyncCallback<Integer>() {
						public void onSuccess(Integer index) {
							// The stored value is used as an index into the country list.
							countryList.setCountry(index);
						}

						public void onFailure(Throwable caught) {
						}
					});
			}

			public void onFailure(Throwable caught) {
			}
		});
	}

	public boolean isMapIsOpen() {
		return mapIsOpen;
	}

	public void setMapIsOpen(boolean mapIsOpen) {
		this.mapIsOpen = mapIsOpen;
	}

	public GoogleMap getGoogleMap() {
		return googleMap;
	}

	/** Shows the bounds of the query area (empty for NaN). */
	public void setTextBoxes(double north, double south, double east, double west) {
		// Two parallel arrays in N, S, E, W order pair each value with its box.
		double[] values = { north, south, east, west };
		TextBox[] boxes = { this.north, this.south, this.east, this.west };
		for (int i = 0; i < 4; i++)
			boxes[i].setText(Double.isNaN(values[i]) ? "" : String.valueOf(Math.round(values[i] * 10000) / 10000.0));
	}
}
