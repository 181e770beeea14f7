/* Stand-in for the mapitz Google Maps wrapper: a listener of clicks on the map. */
package com.mapitz.gwt.googleMaps.client;

public interface GMap2EventClickListener {

	void onClick(GMap2 map, GOverlay overlay, GLatLng point);
}
