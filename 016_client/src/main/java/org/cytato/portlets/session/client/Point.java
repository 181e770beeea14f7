/*
 * Carries a latitude and longitude pair through Java serialization; after construction its values
 * can only be read, and the no-argument constructor leaves both at 0.0.
 */
package org.cytato.portlets.session.client;

import java.io.Serializable;

/**
 * A geographic point: latitude and longitude in degrees.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude, longitude;

	public Point() {
	}

	public Point(double latitude, double longitude) {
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
