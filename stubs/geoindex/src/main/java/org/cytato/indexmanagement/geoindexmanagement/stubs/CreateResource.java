/* Stand-in for the geo-index management factory's create request (maker's stubs). */
package org.cytato.indexmanagement.geoindexmanagement.stubs;

public class CreateResource {

	private String indexID, indexTypeID, geographicalSystem, unitOfMeasurement;
	private int numberOfDecimals;

	public String getIndexID() {
		return indexID;
	}

	public void setIndexID(String indexID) {
		this.indexID = indexID;
	}

	public String getIndexTypeID() {
		return indexTypeID;
	}

	public void setIndexTypeID(String indexTypeID) {
		this.indexTypeID = indexTypeID;
	}

	public String getGeographicalSystem() {
		return geographicalSystem;
	}

	public void setGeographicalSystem(String geographicalSystem) {
		this.geographicalSystem = geographicalSystem;
	}

	public String getUnitOfMeasurement() {
		return unitOfMeasurement;
	}

	public void setUnitOfMeasurement(String unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}

	public int getNumberOfDecimals() {
		return numberOfDecimals;
	}

	public void setNumberOfDecimals(int numberOfDecimals) {
		this.numberOfDecimals = numberOfDecimals;
	}
}
