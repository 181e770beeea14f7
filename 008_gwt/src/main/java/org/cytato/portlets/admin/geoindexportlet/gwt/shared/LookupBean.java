/*
 * Describes one lookup by id, host, EPR string and connection ID for GWT RPC; beans order
 * ascending by connection ID.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class LookupBean implements IsSerializable, Comparable {
	private String id = null;
	private String host = null;
	private String epr = null;
	/**
	 * Stays -1 until setConnectionID is called.
	 */
	private int connID = -1;

	public String getId() {
		return id;
	}
	
	public int getConnectionID() {
		return connID;
	}

	public String getHost() {
		return host;
	}
	
	public String getEpr() {
		return epr;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setConnectionID(int connID) {
		this.connID = connID;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public void setEpr(String epr) {
		this.epr = epr;
	}

	@Override
	public int compareTo(Object arg0) {
		// Negative when this connection ID is smaller, e.g. 3 against 7 gives -4; zero for equal
		// IDs.
		return connID -  ((LookupBean)arg0).getConnectionID();
	}
	
}
