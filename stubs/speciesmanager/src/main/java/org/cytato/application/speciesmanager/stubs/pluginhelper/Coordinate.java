/* Stand-in for the species manager's coordinate filter value. */
package org.cytato.application.speciesmanager.stubs.pluginhelper;

public class Coordinate {

	protected double latitude, longitude;

	public Coordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
