/* Stand-in for the mapitz Google Maps wrapper: a listener of the mouse over the map. */
package com.mapitz.gwt.googleMaps.client;

public interface GMap2EventMouseListener {

	void onMouseMove(GMap2 map, GLatLng point);

	void onMouseOut(GMap2 map, GLatLng point);

	void onMouseOver(GMap2 map, GLatLng point);
}
