/*
 * Carries a set of index properties to the GWT client over RPC: index type, geographical system,
 * unit of measurement, created, modified and status strings, sorter, refiners, decimal count,
 * document count and host. It holds no logic; each getter returns the value last passed to its
 * setter.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class LookupPropertiesBean implements IsSerializable {
	private String indexTypeID;
	private String geographicalSystem;
	private String unitOfMeasurement;
	private String created;
	private String modified;
	private String status;
	private String sorter;
	/**
	 * Stored as given, so changing the array passed to setRefiners or returned by getRefiners
	 * changes this bean; null until set.
	 */
	private String[] refiners;
	/**
	 * numberOfDecimals and docCount default to 0 when never set, which looks the same as a real
	 * zero.
	 */
	private int numberOfDecimals;
	private int docCount;
	/**
	 * Null until setHost is called, as is every String field here.
	 */
	private String host;

	public String getIndexTypeID() {
		return indexTypeID;
	}
	
	public String getModified() {
		return modified;
	}
	
	public String getCreated() {
		return created;
	}
	
	public String getStatus() {
		return status;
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
	
	public String getSorter() {
		return sorter;
	}
	
	public String[] getRefiners() {
		return refiners;
	}
	
	public String getHost() {
		return host;
	}
	
	public int getDocCount() {
		return docCount;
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
	
	public void setSorter(String sorter) {
		this.sorter = sorter;
	}
	
	public void setRefiners(String[] refiners) {
		this.refiners = refiners;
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

	public void setDocCount(int docCount) {
		this.docCount= docCount;
	}

	public void setHost(String host) {
		this.host = host;
	}


}
