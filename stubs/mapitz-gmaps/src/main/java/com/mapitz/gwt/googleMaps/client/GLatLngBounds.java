/* Stand-in for the mapitz Google Maps wrapper: a box of latitudes and longitudes. */
package com.mapitz.gwt.googleMaps.client;

public class GLatLngBounds {

	private final GLatLng southWest, northEast;

	public GLatLngBounds(GLatLng southWest, GLatLng northEast) {
		this.southWest = southWest;
		this.northEast = northEast;
	}

	public GLatLng getSouthWest() {
		return southWest;
	}

	public GLatLng getNorthEast() {
		return northEast;
	}
}
