/* Stand-in for the mapitz Google Maps wrapper: a latitude and longitude, in degrees. */
package com.mapitz.gwt.googleMaps.client;

public class GLatLng {

	private final double lat, lng;

	public GLatLng(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double lat() {
		return lat;
	}

	public double lng() {
		return lng;
	}
}
