/* Stand-in for the species manager's occurrence point. */
package org.cytato.application.speciesmanager.stubs.model;

import java.util.Calendar;

public class Occurrence {

	protected String catalogueNumber, country;
	protected double latitude, longitude;
	protected Calendar earliestDateCollected, latestDateCollected;

	public Occurrence(String catalogueNumber, String country, double latitude, double longitude, Calendar earliest, Calendar latest) {
		this.catalogueNumber = catalogueNumber;
		this.country = country;
		this.latitude = latitude;
		this.longitude = longitude;
		this.earliestDateCollected = earliest;
		this.latestDateCollected = latest;
	}

	public String getCatalogueNumber() {
		return catalogueNumber;
	}

	public String getCountry() {
		return country;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Calendar getEarliestDateCollected() {
		return earliestDateCollected;
	}

	public Calendar getLatestDateCollected() {
		return latestDateCollected;
	}
}
