/*
 * Serializable holder for one occurrence record: a position, a catalog number, a country and a
 * collection date range. Every value is a plain string with no parsing or checks. It is filled
 * either by the full constructor, or by the no-argument constructor followed by setters.
 * OccurenceConverter reads the getters into table rows and turns null into an empty string.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;

public class Occurrence implements Serializable
{
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = -8668653643227636763L;

	/**
	 * Kept as text, so any value, including null or a non-numeric string, is stored unchanged.
	 */
	protected String latitude;

	protected String longitude;

	protected String catalogNumber;

	protected String country;

	protected String earliestDateCollected;

	protected String latestDateCollected;

	/**
	 * Leaves every field null until the setters run.
	 */
	public Occurrence()
	{

	}

	/**
	 * Arguments come in the same order as the converter's header columns.
	 */
	public Occurrence(String latitude, String longitude, String catalogNumber,
			String country, String earliestDateCollected,
			String latestDateCollected)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.catalogNumber = catalogNumber;
		this.country = country;
		this.earliestDateCollected = earliestDateCollected;
		this.latestDateCollected = latestDateCollected;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public String getCatalogNumber()
	{
		return catalogNumber;
	}

	public String getCountry()
	{
		return country;
	}

	public String getEarliestDateCollected()
	{
		return earliestDateCollected;
	}

	public String getLatestDateCollected()
	{
		return latestDateCollected;
	}
	
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	
	public void setCatalogNumber(String catalogNumber)
	{
		this.catalogNumber = catalogNumber;
	}
	
	public void setCountry(String country)
	{
		this.country = country;
	}
	
	public void setEarliestDateCollected(String earliestDateCollected)
	{
		this.earliestDateCollected = earliestDateCollected;
	}
	
	public void setLatestDateCollected(String latestDateCollected)
	{
		this.latestDateCollected = latestDateCollected;
	}
	
	@Override
	public String toString()
	{
		// Null fields print as the word null here, unlike the empty strings the converter
		// produces.
		StringBuilder sb = new StringBuilder();
		sb.append("Occurence [latitude=");
		sb.append(latitude);
		sb.append(", longitude=");
		sb.append(longitude);
		sb.append(", catalogNumber=");
		sb.append(catalogNumber);
		sb.append(", country=");
		sb.append(country);
		sb.append(", earliestDateCollected=");
		sb.append(earliestDateCollected);
		sb.append(", latestDateCollected=");
		sb.append(latestDateCollected);
		sb.append("]");
		return sb.toString();
	}
}
