/*
 * Carries the properties of a management connection to the GWT client over RPC: index type,
 * geographical system, unit of measurement, created, modified and status strings, decimal, updater
 * and document counts, and the host. It only stores and returns values; unlike
 * LookupPropertiesBean it has no sorter or refiners but adds an updater count.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A class representing information about a management connection. 
 *
 */
public class MgmtPropertiesBean implements IsSerializable {
	private String indexTypeID;
	private String geographicalSystem;
	private String unitOfMeasurement;
	private String created;
	private String modified;
	private String status;
	/**
	 * The three int fields default to 0 when unset, so a fresh bean reports zero decimals,
	 * updaters and documents.
	 */
	private int numberOfDecimals;
	private int updaterCount;
	private int docCount;
	/**
	 * Null until setHost is called; each String field here likewise starts null.
	 */
	private String host;

	public String getIndexTypeID() {
		return indexTypeID;
	}
	
	public String getGeographicalSystem() {
		return geographicalSystem;
	}
	
	public String getUnitOfMeasurement() {
		return unitOfMeasurement;
	}
	
	public int getNumberOfDecimals() {
		return numberOfDecimals;
	}
	
	public String getCreated() {
		return created;
	}
	
	public String getModified() {
		return modified;
	}
	
	public String getStatus() {
		return status;
	}

	public int getUpdaterCount() {
		return updaterCount;
	}
	
	public int getDocCount() {
		return docCount;
	}
	
	public String getHost() {
		return host;
	}

	public void setIndexTypeID(String indexTypeID) {
		this.indexTypeID = indexTypeID;
	}
	
	public void setGeographicalSystem(String geographicalSystem) {
		this.geographicalSystem = geographicalSystem;
	}
	
	public void setUnitOfMeasurement(String unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}
	
	public void setNumberOfDecimals(int numberOfDecimals) {
		this.numberOfDecimals = numberOfDecimals;
	}
	
	public void setCreated(String created) {
		this.created = created;
	}
	
	public void setModified(String modified) {
		this.modified = modified;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setUpdaterCount(int updaterCount) {
		this.updaterCount= updaterCount;
	}
	
	public void setDocCount(int docCount) {
		this.docCount= docCount;
	}
	
	/**
	 * Assigns directly with no check, so passing null clears the host.
	 */
	public void setHost(String h) {
		host = h;
	}

}
