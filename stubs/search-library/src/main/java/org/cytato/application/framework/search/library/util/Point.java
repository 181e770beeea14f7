/* Stand-in for the maker's search point: latitude and longitude in degrees. */
package org.cytato.application.framework.search.library.util;

public class Point {

	private double latitude, longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
