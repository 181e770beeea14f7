/*
 * A latitude and longitude pair carried over GWT RPC. SpeciesDiscovery builds one only when both
 * numbers are entered.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;

/**
 * A point given by latitude and longitude, in degrees.
 */
public class Coordinate implements Serializable {

	private static final long serialVersionUID = 1L;

	protected double latitude, longitude;

	public Coordinate() {
	}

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

	@Override
	public String toString() {
		// Latitude 12.5 and longitude -3 print as "(12.5, -3.0)".
		return "(" + latitude + ", " + longitude + ")";
	}
}
